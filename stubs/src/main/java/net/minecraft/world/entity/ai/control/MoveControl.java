// Stand-in of Minecraft's MoveControl, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** Stand-in of Minecraft's MoveControl (SRG names), written for this project's builds and tests. Moves in a straight line toward the wanted point, or strafes. */
public class MoveControl {
    protected final Mob f_24974_;
    protected double f_24975_;
    protected double f_24976_;
    protected double f_24977_;
    protected double f_24978_;
    protected float f_24979_;
    protected float f_24980_;
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.f_24974_ = mob;
    }

    public void m_6849_(double x, double y, double z, double speed) {
        this.f_24975_ = x;
        this.f_24976_ = y;
        this.f_24977_ = z;
        this.f_24978_ = speed;
        this.f_24981_ = Operation.MOVE_TO;
    }

    public void m_24988_(float forward, float strafe) {
        this.f_24979_ = forward;
        this.f_24980_ = strafe;
        this.f_24981_ = Operation.STRAFE;
        this.f_24978_ = 0.25D;
    }

    /**
     * Unlike Minecraft, which sets the mob's walking speed, turns its yaw toward the point and
     * jumps for a higher one, this stub writes horizontal velocity directly and never turns or
     * jumps.
     */
    public void m_8126_() {
        double speed = this.f_24974_.m_21133_(Attributes.f_22279_) * this.f_24978_;
        Vec3 v = this.f_24974_.m_20184_();
        if (this.f_24981_ == Operation.MOVE_TO) {
            Vec3 dir = new Vec3(this.f_24975_ - this.f_24974_.m_20185_(), 0.0D, this.f_24977_ - this.f_24974_.m_20189_());
            if (dir.m_82556_() > 0.01D) {
                dir = dir.m_82541_().m_82490_(speed);
                this.f_24974_.m_20334_(dir.f_82479_, v.f_82480_, dir.f_82481_);
            }
        } else if (this.f_24981_ == Operation.STRAFE) {
            float yaw = this.f_24974_.m_146908_() * ((float) Math.PI / 180F);
            double sin = Math.sin(yaw);
            double cos = Math.cos(yaw);
            double x = this.f_24980_ * cos - this.f_24979_ * sin;
            double z = this.f_24979_ * cos + this.f_24980_ * sin;
            this.f_24974_.m_20334_(x * speed, v.f_82480_, z * speed);
        }
        this.f_24981_ = Operation.WAIT;
    }

    public enum Operation {
        WAIT, MOVE_TO, STRAFE, JUMPING
    }
}
