/*
 * Moves a float toward its target like a damped spring, for the frame-driven animations in this
 * package. value, target and velocity are package-visible, so other classes can set a target and
 * read the position.
 */
package com.caldetec.views;

/**
 * <p>
 * 阻尼弹簧数值
 * value按刚度和阻尼比向target运动，位移和速度都低于阈值时视为静止
 * </p>
 */
final class SpringValue {
    float value;
    float target;
    float velocity;

    private float stiffness;
    private float dampingRatio;
    private final float restDisplacement;
    private final float restVelocity;

    SpringValue(float stiffness, float dampingRatio, float restDisplacement, float restVelocity) {
        this.stiffness = stiffness;
        this.dampingRatio = dampingRatio;
        this.restDisplacement = restDisplacement;
        this.restVelocity = restVelocity;
    }

    /** 更换刚度和阻尼比，保留当前值和速度 */
    void configure(float stiffness, float dampingRatio) {
        this.stiffness = stiffness;
        this.dampingRatio = dampingRatio;
    }

    /** 推进dt秒（半隐式欧拉，按4毫秒分步保证稳定） */
    void step(float dt) {
        // Example: a dt of 1/60 s gives ceil(4.17) = 5 substeps of about 3.3 ms each.
        int steps = Math.max(1, (int) Math.ceil(dt / 0.004F));
        float h = dt / steps;
        // Damping coefficient for unit mass, 2 * ratio * sqrt(stiffness): stiffness 400 and ratio
        // 0.8 give 32.
        float damping = 2.0F * dampingRatio * (float) Math.sqrt(stiffness);
        for (int i = 0; i < steps; i++) {
            velocity += (-stiffness * (value - target) - damping * velocity) * h;
            value += velocity * h;
        }
    }

    /** 立即停在v，速度清零 */
    void snapTo(float v) {
        value = v;
        target = v;
        velocity = 0.0F;
    }

    boolean isSettled() {
        return Math.abs(value - target) < restDisplacement && Math.abs(velocity) < restVelocity;
    }
}
