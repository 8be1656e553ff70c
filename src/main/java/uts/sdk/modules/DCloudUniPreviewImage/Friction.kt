/*
 * Simulates a point that slows down under a constant friction force in two dimensions. setVelocity
 * fixes the initial velocity, derives an acceleration that opposes it, computes when motion stops
 * and records the start time. positionAtTime and velocityAtTime then apply the kinematic formulas
 * to the elapsed seconds, capped at that stop time. setEndPosition must be called before
 * positionAtTime or isDone, because both dereference endPosition with !!.
 */
package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uts.Date
import io.dcloud.uts.Math
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSNumber
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.times
import io.dcloud.uts.unaryMinus

open class Friction (
    mass: Number,
    frictionForce: Number
) {
    open lateinit var mass: Number
    open lateinit var frictionForce: Number
    open lateinit var startTime: Number
    open lateinit var velocity: Speed
    open lateinit var acceleration: Speed
    open lateinit var startPosition: Speed
    open var endPosition: Speed? = null
    open var lastTimeElapsed: Number? = null
    open var totalTimeToStop: Number = 0

    init {
        this.mass = mass
        // The stored force is 1000 times the argument, and reconfigure applies the same scaling.
        this.frictionForce = 1000 * frictionForce
        this.startTime = 0
        this.velocity = Speed(0, 0)
        this.acceleration = Speed(0, 0)
        this.startPosition = Speed(0, 0)
        this.endPosition = null
        this.lastTimeElapsed = null
    }

    open fun setVelocity(x: Number, y: Number) {
        val velocityMagnitude = Math.sqrt(x * x + y * y)
        this.velocity = Speed(x, y)
        // The acceleration has magnitude frictionForce and points against the velocity: velocity
        // (3, 4) with stored force 1000 gives magnitude 5 and acceleration (-600, -800).
        this.acceleration = Speed((-this.frictionForce * x) / velocityMagnitude, (-this.frictionForce * y) / velocityMagnitude)
        // Stop time is |v/a| on one axis, so (3, 4) gives 3/600 = 0.005 s. A zero x velocity makes
        // 0/0 NaN, so y is used instead, and zero velocity on both axes yields 0.
        this.totalTimeToStop = Math.abs(x / this.acceleration.x)
        if (UTSNumber.isNaN(this.totalTimeToStop)) {
            this.totalTimeToStop = Math.abs(y / this.acceleration.y)
        }
        if (UTSNumber.isNaN(this.totalTimeToStop)) {
            this.totalTimeToStop = 0
        }
        this.startTime = Date.now()
        this.lastTimeElapsed = null
    }
    open fun setStartPosition(x: Number, y: Number) {
        this.startPosition = Speed(x, y)
    }
    open fun setEndPosition(x: Number, y: Number) {
        this.endPosition = Speed(x, y)
    }
    open fun positionAtTime(t: Number?): Speed {
        // A null t means wall-clock seconds since setVelocity.
        var reassignedT: Number = t ?: ((Date.now() - this.startTime) / 1000)
        if (reassignedT > this.totalTimeToStop) {
            reassignedT = this.totalTimeToStop
            // lastTimeElapsed is set only when the time is capped, which is what isDone checks.
            this.lastTimeElapsed = reassignedT
        }
        // Uses s = v·t + ½·a·t² + start on each axis.
        var x = this.velocity.x * reassignedT + 0.5 * this.acceleration.x * reassignedT * reassignedT + this.startPosition.x
        var y = this.velocity.y * reassignedT + 0.5 * this.acceleration.y * reassignedT * reassignedT + this.startPosition.y
        // Keeps x from passing endPosition in the direction of travel; return@run only skips the
        // second test.
        run {
            if ((this.acceleration.x > 0 && x < this.endPosition!!.x)) {
                x = this.endPosition!!.x
                return@run
            }
            if ((this.acceleration.x < 0 && x > this.endPosition!!.x)) {
                x = this.endPosition!!.x
            }
        }
        run {
            if ((this.acceleration.y > 0 && y < this.endPosition!!.y)) {
                y = this.endPosition!!.y
                return@run
            }
            if ((this.acceleration.y < 0 && y > this.endPosition!!.y)) {
                y = this.endPosition!!.y
            }
        }
        return Speed(x, y)
    }
    open fun velocityAtTime(t: Number?): UTSJSONObject {
        var reassignedT: Number = t ?: ((Date.now() - this.startTime) / 1000)
        if (reassignedT > this.totalTimeToStop) {
            reassignedT = this.totalTimeToStop
        }
        return _uO(
            "dx" to this.velocity.x + this.acceleration.x * reassignedT,
            "dy" to this.velocity.y + this.acceleration.y * reassignedT
        )
    }
    open fun displacement(): Speed {
        // Computes -1.5·v²/a per axis, so v = 3 and a = -600 give 0.0225. The 0/0 NaN from a zero
        // velocity becomes 0.
        var dx = -1.5 * Math.pow(this.velocity.x, 2) / this.acceleration.x
        if (UTSNumber.isNaN(dx)) {
            dx = 0
        }
        var dy = -1.5 * Math.pow(this.velocity.y, 2) / this.acceleration.y
        if (UTSNumber.isNaN(dy)) {
            dy = 0
        }
        return Speed(dx, dy)
    }
    open fun timeToStop(): Number {
        return -this.velocity.x / this.acceleration.x
    }
    open fun isDone(): Boolean {
        var currentPosition: Speed = this.positionAtTime(null)
        if ((numberEquals(currentPosition.x, this.endPosition!!.x) && numberEquals(currentPosition.y, this.endPosition!!.y))) {
            return true
        }
        // This is true once some positionAtTime call has capped time at the stop time.
        if (numberEquals(this.lastTimeElapsed, this.totalTimeToStop)) {
            return true
        }
        return false
    }
    open fun reconfigure(mass: Number, frictionForce: Number) {
        this.mass = mass
        this.frictionForce = 1000 * frictionForce
    }
}
