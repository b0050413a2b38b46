// Stand-in of Minecraft's CreativeModeTab, written for this project's builds and tests; not the real class.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/** Stand-in of Minecraft's CreativeModeTab (SRG names), written for this project's builds and tests. */
public class CreativeModeTab {
    private final Component f_40764_;
    private final Supplier<ItemStack> f_256903_;
    private final DisplayItemsGenerator f_256824_;
    private List<ItemStack> f_243839_ = List.of();

    CreativeModeTab(Component title, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.f_40764_ = title;
        this.f_256903_ = icon;
        this.f_256824_ = generator;
    }

    public static Builder m_257815_() {
        return new Builder();
    }

    /** buildContents: runs the display items generator. */
    public void m_269498_() {
        List<ItemStack> items = new ArrayList<>();
        // The generator gets null parameters and every stack is kept as given, while the game's
        // tab output rejects duplicate stacks and counts other than one.
        this.f_256824_.m_257865_(null, new Output() {
            @Override
            public void m_246342_(ItemStack stack) {
                items.add(stack);
            }
        });
        this.f_243839_ = items;
    }

    public List<ItemStack> m_261235_() {
        return this.f_243839_;
    }

    public interface DisplayItemsGenerator {
        void m_257865_(Object parameters, Output output);
    }

    public interface Output {
        void m_246342_(ItemStack stack);

        default void m_246326_(Item item) {
            this.m_246342_(new ItemStack(item));
        }
    }

    public static class Builder {
        private Component title = Component.m_237119_();
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> { };

        public Builder m_257941_(Component title) {
            this.title = title;
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this.title, this.icon, this.generator);
        }
    }
}
