/*
 * Implements a tab bar in which a glass lens follows the finger between tabs, animated by seven
 * SpringValue instances. Touches arrive in onTouchEvent, which sets the pressed and dragging
 * flags, the velocity and the position target. scheduleFrame posts frameTicker to the
 * Choreographer, package-visible static helpers update spring targets, step springs, test for rest
 * and capture the backdrop, and applyFrame copies spring values onto the lens, the bar and each
 * tab. bindTabs must run before touch handling or layout positioning do anything. startLiveBlur
 * registers a pre-draw listener on another view, and captureBackdrop draws that view at 40% scale
 * into the snapshot bitmap shown behind the pill-shaped snapshot view.
 */
package com.caldetec.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;
import com.caldetec.util.SdkVersion;

public class LiquidGlassNavBar extends FrameLayout {

    /**
     * Display density, 1 until initView reads the real value; multiplies dp sizes such as the lens
     * margin and the glass insets.
     */
    float density = 1.0F;
    private int touchSlop;

    /**
     * snapshotView shows snapshotBitmap, which captureBackdrop fills through snapshotCanvas; the
     * bitmap is 40% of the bar size and can be null after an allocation failure.
     */
    ImageView snapshotView;
    Bitmap snapshotBitmap;
    private GlowRingView glassLens;
    Canvas snapshotCanvas;

    /**
     * View drawn into the snapshot, set by startLiveBlur and cleared by releaseLiveBlur;
     * liveBlurAttached keeps the pre-draw listener from being added twice.
     */
    View blurTarget;
    private boolean liveBlurAttached = false;

    /**
     * Parallel arrays from bindTabs, indexed by tab; tabs must be non-empty once bound because
     * many methods read tabs[0]. Icons and labels may be null or hold null entries.
     */
    private View[] tabs;
    private ImageView[] tabIcons;
    private TextView[] tabLabels;

    /**
     * Touch coordinates in bar space; lastX is the latest finger x, used as drag target, while
     * downX anchors the slop test.
     */
    private float downX;
    private float downY;
    private float lastX;

    /**
     * pressed is true from ACTION_DOWN until release; dragging is true from startDrag until
     * release and selects the drag branches in the spring updates. velocityX is horizontal
     * velocity in pixels per second.
     */
    boolean pressed = false;
    boolean dragging = false;
    private boolean initialized = false;
    float velocityX = 0.0F;

    /**
     * positionSpring holds the lens x centre in bar coordinates; the others hold press, stretch,
     * bar scale, rotation in degrees and translation in pixels, as read in applyFrame.
     */
    SpringValue positionSpring;
    SpringValue pressSpring;
    SpringValue stretchSpring;
    SpringValue scaleXSpring;
    SpringValue scaleYSpring;
    SpringValue rotationSpring;
    SpringValue translationSpring;

    VelocityTracker velocityTracker;
    private TabSelectCallback tabListener;

    /**
     * selectedTab is the committed tab; targetTab is the tab highlighted during a drag, -1 before
     * any selection.
     */
    private int selectedTab = 0;
    private int targetTab = -1;

    /**
     * frameScheduled stops frameTicker being posted twice; lastFrameTime is zeroed on each fresh
     * post; wobblePhase grows with press and feeds the lens angle.
     */
    boolean frameScheduled = false;
    long lastFrameTime = 0L;
    float wobblePhase = 0.0F;

    /**
     * Lens size before scaling, set in onLayout to the first tab's width minus 6 dp and the bar
     * height minus 8 dp.
     */
    private float glassWidth;
    private float glassHeight;

    /**
     * Posted 170 ms after ACTION_DOWN and removed on up, cancel, detach and in startDrag, so it
     * can run only while a press outlasts that delay without a drag already started.
     */
    private final Runnable dragStarter = new NavBarDeferredRunnable(this);

    private final Choreographer.FrameCallback frameTicker = new FrameTicker(this);

    public LiquidGlassNavBar(Context context) {
        super(context);
        initView();
    }

    public LiquidGlassNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Bounds f to the range f2 to f3, lower bound checked first; clamp(1.5, 0, 1.3) returns 1.3.
     */
    static float clamp(float f, float f2, float f3) {
        if (f < f2) return f2;
        if (f > f3) return f3;
        return f;
    }

    /**
     * Linear scan for the tab whose centre is closest to x; strict less-than keeps the lower index
     * on ties, and an empty array yields 0.
     */
    private int nearestTab(float f) {
        int nearestIndex = 0;
        float minDist = Float.MAX_VALUE;

        for (int i = 0; i < tabs.length; i++) {
            float dist = Math.abs(tabCenterX(i) - f);
            if (dist < minDist) {
                minDist = dist;
                nearestIndex = i;
            }
        }
        return nearestIndex;
    }

    /**
     * Plays haptic feedback of the given type only when a stored boolean preference, defaulting to
     * true, is on; the preference is read on every call.
     */
    private void hapticTick(int type) {
        boolean enabled;
        String keyEncoded = StringDecoder.decode("");
        enabled = Preferences.getBoolean2(getContext(), keyEncoded, true);

        if (enabled) {
            performHapticFeedback(type);
        }
    }

    /**
     * Ends press and drag, moves the highlight, retunes positionSpring with 380 and 0.62 toward
     * the tab centre, and kicks scaleX velocity down and scaleY up for a squash as it settles. The
     * listener is told only when notify is true, so a cancel can restore a tab without reporting
     * it.
     */
    private void selectTab(int tab, boolean notify) {
        dragging = false;
        pressed = false;
        selectedTab = tab;
        targetTab = tab;
        updateTabStates(tab);

        positionSpring.configure(380.0f, 0.62f);
        positionSpring.target = tabCenterX(tab);

        scaleXSpring.velocity -= 0.55f;
        scaleYSpring.velocity += 0.35f;

        hapticTick(1);
        scheduleFrame();

        if (notify && tabListener != null) {
            tabListener.onTabSelected(tab);
        }
    }

    // Draws the blur target, scaled down to 40%, into the snapshot bitmap behind the bar.
    static void captureBackdrop(LiquidGlassNavBar bar) {
        // Does nothing until target, canvas and bitmap all exist and the bar has a size; an
        // invisible bar also returns without drawing.
        if (bar.blurTarget != null && bar.snapshotCanvas != null && bar.snapshotBitmap != null
                && bar.getWidth() > 0 && bar.getHeight() > 0) {
            if (bar.getVisibility() != View.VISIBLE) {
                return;
            }
            int[] barLocation = new int[2];
            bar.getLocationOnScreen(barLocation);
            int[] targetLocation = new int[2];
            bar.blurTarget.getLocationOnScreen(targetLocation);
            // Clearing first keeps the previous frame from showing through transparent parts of
            // the target.
            bar.snapshotCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            bar.snapshotCanvas.save();
            // Scale comes before translate, so the offset is in full-size pixels while 0.4 matches
            // the bitmap from onSizeChanged. With the target at screen y 0 and the bar at y 1800,
            // translate(0, -1800) puts the target rows behind the bar at the bitmap origin.
            bar.snapshotCanvas.scale(0.4F, 0.4F);
            bar.snapshotCanvas.translate(targetLocation[0] - barLocation[0], targetLocation[1] - barLocation[1]);
            // Errors while the target draws are swallowed, leaving whatever was drawn before the
            // failure.
            try {
                bar.blurTarget.draw(bar.snapshotCanvas);
            } catch (Exception ignored) {
            }
            bar.snapshotCanvas.restore();
            bar.snapshotView.invalidate();
        }
    }

    // Decays the fling velocity and derives the spring targets for the current frame.
    static void updateSpringTargets(LiquidGlassNavBar bar, float dt) {
        // Velocity decays exponentially at rate 4 per second while dragging with a tracker,
        // otherwise at 9, with values under 4 px/s snapped to zero. At dt 0.016 the factors are
        // about 0.938 and 0.866.
        if (bar.dragging && bar.velocityTracker != null) {
            bar.velocityX *= (float) Math.exp(-dt * 4.0F);
        } else {
            bar.velocityX *= (float) Math.exp(-dt * 9.0F);
            if (Math.abs(bar.velocityX) < 4.0F) {
                bar.velocityX = 0.0F;
            }
        }
        float pressTarget;
        if (bar.dragging) {
            pressTarget = 1.0F;
        } else if (bar.pressed) {
            pressTarget = 0.12F;
        } else {
            pressTarget = 0.0F;
        }
        // speed saturates at 2500 px/s and tilt at 3500 px/s either way. Dragging at 1250 px/s
        // gives speed 0.5, scaleX target 1 + 0.03 + 0.008 = 1.038, scaleY target 1 - 0.008 - 0.005
        // = 0.987, tilt about 0.357 and rotation target about 0.39 degrees.
        float speed = Math.min(1.0F, Math.abs(bar.velocityX) / 2500.0F);
        float tilt = clamp(bar.velocityX / 3500.0F, -1.0F, 1.0F);
        bar.pressSpring.target = pressTarget;
        // Stretch follows speed only while dragging, capped at 0.16, which is reached at 720 px/s.
        bar.stretchSpring.target = bar.dragging ? Math.min(Math.abs(bar.velocityX) / 4500.0F, 0.16F) : 0.0F;
        bar.scaleXSpring.target = 0.03F * pressTarget + 1.0F + 0.016F * speed;
        bar.scaleYSpring.target = 1.0F - pressTarget * 0.008F - speed * 0.01F;
        bar.rotationSpring.target = bar.dragging ? 1.1F * tilt : 0.0F;
        bar.translationSpring.target = bar.dragging ? tilt * 2.5F * bar.density : 0.0F;
        // The phase advances up to 90 per second in proportion to the press value clamped to 0..1,
        // so it stops growing at rest.
        bar.wobblePhase += dt * 90.0F * clamp(bar.pressSpring.value, 0.0F, 1.0F);
    }

    /**
     * Rubber-band clamp to the span of tab centres: past either end only 35% of the overshoot is
     * kept, capped at 16% of the first tab's width. With left centre 60 and tab width 120 (cap
     * 19.2), x 40 gives 53 and x 0 gives 40.8.
     */
    private float clampToTabs(float f) {
        float leftCenter = tabCenterX(0);
        float rightCenter = tabCenterX(tabs.length - 1);
        float overscroll = tabs[0].getWidth() * 0.16f;

        if (f < leftCenter) {
            return leftCenter - Math.min((leftCenter - f) * 0.35f, overscroll);
        }

        if (f > rightCenter) {
            return rightCenter + Math.min((f - rightCenter) * 0.35f, overscroll);
        }
        return f;
    }

    /**
     * Sum of the parent's left, the tab's left and half its width; a parent at 16 and a 120-wide
     * tab at left 120 give 196. Only one level of parent offset is added.
     */
    private float tabCenterX(int index) {
        View tab = tabs[index];

        float parentLeft = 0.0f;

        if (tab.getParent() instanceof View) {
            View coordinateParent = (View) tab.getParent();
            parentLeft = coordinateParent.getLeft();
        }

        return parentLeft + tab.getLeft() + tab.getWidth() / 2.0f;
    }

    /**
     * Runs from each constructor, before inflated children exist: the snapshot view goes in at
     * index 0 so it draws beneath later children, and clipping is off so the lens can draw past
     * the bar's bounds. The snapshot is clipped to the outline from PillOutlineProvider.
     */
    private void initView() {
        setWillNotDraw(false);

        snapshotView = new ImageView(this.getContext());
        snapshotView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(snapshotView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setClipChildren(false);
        setClipToPadding(false);

        ViewOutlineProvider pillOutline = new PillOutlineProvider(this);
        snapshotView.setOutlineProvider(pillOutline);
        snapshotView.setClipToOutline(true);

        Resources res = getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        this.density = displayMetrics.density;
        ViewConfiguration viewConfig = ViewConfiguration.get(this.getContext());
        this.touchSlop = viewConfig.getScaledTouchSlop();
        createSprings();
    }

    /**
     * Advances all seven springs by the same dt.
     */
    static void stepSprings(LiquidGlassNavBar bar, float dt) {
        bar.positionSpring.step(dt);
        bar.pressSpring.step(dt);
        bar.stretchSpring.step(dt);
        bar.scaleXSpring.step(dt);
        bar.scaleYSpring.step(dt);
        bar.rotationSpring.step(dt);
        bar.translationSpring.step(dt);
    }

    // Applies a render effect to the snapshot view through reflection; failures are ignored.
    private void enableBlurEffect() {
        // Returns below API level 31 before any reflection.
        if (Build.VERSION.SDK_INT < 31) {
            return;
        }
        try {
            String enumClassName = StringDecoder.decode("");
            Class<?> enumClass = Class.forName(enumClassName);
            Object[] enumConstants = enumClass.getEnumConstants();
            Object vibrancyEnum = null;

            // Picks the first enum constant whose toString equals a decoded name; if none matches,
            // null is passed to the factory.
            for (Object constant : enumConstants) {
                if (StringDecoder.decode("").equals(constant.toString())) {
                    vibrancyEnum = constant;
                    break;
                }
            }

            String builderClassName = StringDecoder.decode("");
            Class<?> builderClass = Class.forName(builderClassName);
            Method createEffectMethod = builderClass.getMethod(
                    StringDecoder.decode(""),
                    float.class,
                    float.class,
                    enumClass
            );

            // Invoked statically (null receiver) with 18 for both float arguments.
            Object blurEffect = createEffectMethod.invoke(null, 18.0f, 18.0f, vibrancyEnum);

            String targetClassName = StringDecoder.decode("");
            Class<?> targetClass;

            // A missing class is rethrown as NoClassDefFoundError, an Error, so the catch of
            // Exception below does not stop it.
            try {
                targetClass = Class.forName(targetClassName);
            } catch (ClassNotFoundException classNotFound) {
                throw new NoClassDefFoundError(classNotFound.getMessage());
            }

            Method setEffectMethod = targetClass.getMethod(
                    StringDecoder.decode(""),
                    builderClass
            );

            // Applied to snapshotView only; runs from onSizeChanged and startLiveBlur, so again
            // after every resize.
            setEffectMethod.invoke(snapshotView, blurEffect);

        } catch (Exception ignored) {

        }
    }

    /**
     * Marks only activeIndex selected; an icon that just became selected pops from 0.78 to full
     * size over 220 ms, while one already selected is not re-animated. Labels get an active or
     * inactive tint; null arrays or entries are skipped.
     */
    private void updateTabStates(int activeIndex) {
        if (tabIcons == null) return;

        for (int i = 0; i < tabIcons.length; i++) {
            boolean isActive = (i == activeIndex);

            ImageView icon = tabIcons[i];
            if (icon != null) {
                boolean stateChanged = icon.isSelected() != isActive;
                icon.setSelected(isActive);

                if (stateChanged && isActive) {
                    icon.setScaleX(0.78f);
                    icon.setScaleY(0.78f);

                    icon.animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(220L)
                            .start();
                }
            }

            if (tabLabels != null && tabLabels[i] != null) {
                int activeTint = 0xFF1A7F5A;
                int inactiveTint = 0xFFAAAAAA;

                tabLabels[i].setTextColor(isActive ? activeTint : inactiveTint);
            }
        }
    }

    /**
     * Each spring gets its own four constructor constants; the scale springs are snapped to 1 so
     * the bar starts at natural size.
     */
    private void createSprings() {
        positionSpring = new SpringValue(420.0f, 0.68f, 0.3f, 8.0f);
        pressSpring = new SpringValue(360.0f, 0.5f, 0.002f, 0.02f);
        stretchSpring = new SpringValue(300.0f, 0.6f, 0.002f, 0.02f);
        scaleXSpring = new SpringValue(480.0f, 0.34f, 0.0006f, 0.01f);
        scaleYSpring = new SpringValue(480.0f, 0.34f, 0.0006f, 0.01f);
        rotationSpring = new SpringValue(260.0f, 0.4f, 0.01f, 0.1f);
        translationSpring = new SpringValue(300.0f, 0.42f, 0.05f, 0.5f);

        scaleXSpring.snapTo(1.0f);
        scaleYSpring.snapTo(1.0f);
    }

    /**
     * Recycles and clears the tracker so a recycled instance is not reused; a second call does
     * nothing.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Resets the guard so scheduleFrame can post again.
     */
    static void clearFrameScheduled(LiquidGlassNavBar bar) {
        bar.frameScheduled = false;
    }

    /**
     * Returns at once while already dragging. Removes the deferred runnable, retunes
     * positionSpring to 750 and 0.86 toward the rubber-banded lastX, kicks scaleX up, scaleY down
     * and press up, and highlights the tab nearest the lens's current position.
     */
    final void startDrag() {
        if (dragging) return;

        dragging = true;
        removeCallbacks(dragStarter);

        hapticTick(0);

        positionSpring.configure(750.0f, 0.86f);
        positionSpring.target = clampToTabs(lastX);

        scaleXSpring.velocity += 0.9f;
        scaleYSpring.velocity -= 0.5f;
        pressSpring.velocity += 1.2f;

        targetTab = nearestTab(positionSpring.value);
        updateTabStates(targetTab);
        scheduleFrame();
    }

    /**
     * Posts frameTicker at most once until clearFrameScheduled or detach clears the flag; calls in
     * between return immediately.
     */
    private void scheduleFrame() {
        if (frameScheduled) return;

        frameScheduled = true;
        this.lastFrameTime = 0L;
        Choreographer.getInstance().postFrameCallback(frameTicker);
    }

    /**
     * Needs onFinishInflate and bindTabs to have run. Lens scale grows with press (clamped to 1.3)
     * and stretch: press 1 and stretch 0.1 give scaleX 1.44 and scaleY 1.38. The angle mixes the
     * wobble phase with 0.28 of the lens x.
     */
    final void applyFrame() {
        if (glassLens == null || tabs == null) return;

        float pressAmount = pressSpring.value;
        float motionAmount = stretchSpring.value;
        float pressClamped = clamp(pressAmount, 0.0f, 1.3f);

        glassLens.offsetX = positionSpring.value + glassLens.inset;
        glassLens.baseWidth = glassWidth;
        glassLens.baseHeight = glassHeight;
        glassLens.scaleX = 1.0F + 0.34F * pressClamped + motionAmount;
        glassLens.scaleY = 1.0F + 0.42F * pressClamped - 0.4F * motionAmount;
        glassLens.progress = pressAmount;
        glassLens.angle = wobblePhase + positionSpring.value * 0.28f;
        glassLens.invalidate();

        setScaleX(scaleXSpring.value);
        setScaleY(scaleYSpring.value);
        setRotation(rotationSpring.value);
        setTranslationX(translationSpring.value);

        // Each tab grows by a smoothstep of its distance to the lens in first-tab widths: at half
        // a width, 0.5 smooths to 0.5 and press 1 gives scale 1.08; at a full width or more the
        // scale stays 1.
        float tabSpacing = Math.max(1.0F, tabs[0].getWidth());
        for (int i = 0; i < tabs.length; i++) {
            float distance = Math.abs(tabCenterX(i) - positionSpring.value);
            float normalized = clamp(1.0f - distance / tabSpacing, 0.0F, 1.0F);
            float smoothed = normalized * normalized * (3.0F - 2.0F * normalized);
            float tabScale = 1.0F + 0.16F * clamp(pressAmount, 0.0F, 1.2F) * smoothed;
            tabs[i].setScaleX(tabScale);
            tabs[i].setScaleY(tabScale);
        }

        // While dragging, the highlight follows the tab under the lens, with a haptic tick only
        // when it changes.
        if (dragging) {
            int newTab = nearestTab(positionSpring.value);
            if (newTab != targetTab) {
                targetTab = newTab;
                updateTabStates(newTab);
                hapticTick(4);
            }
        }
    }

    /**
     * True only when every spring reports settled and velocity is under the same 4 px/s threshold
     * that updateSpringTargets zeroes.
     */
    static boolean springsSettled(LiquidGlassNavBar bar) {
        return bar.positionSpring.isSettled() && bar.pressSpring.isSettled() && bar.stretchSpring.isSettled()
                && bar.scaleXSpring.isSettled() && bar.scaleYSpring.isSettled() && bar.rotationSpring.isSettled()
                && bar.translationSpring.isSettled()
                && !(Math.abs(bar.velocityX) >= 4.0F);
    }

    static void snapSpringsToTargets(LiquidGlassNavBar bar) {
        bar.positionSpring.snapTo(bar.positionSpring.target);
        bar.pressSpring.snapTo(bar.pressSpring.target);
        bar.stretchSpring.snapTo(bar.stretchSpring.target);
        bar.scaleXSpring.snapTo(bar.scaleXSpring.target);
        bar.scaleYSpring.snapTo(bar.scaleYSpring.target);
        bar.rotationSpring.snapTo(bar.rotationSpring.target);
        bar.translationSpring.snapTo(bar.translationSpring.target);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before bindTabs the default handling applies.
        if (tabs == null) return super.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down starts a press, not a drag: the tracker is rebuilt, the parent is told not
                // to intercept, and the deferred runnable is queued. Returning true keeps the
                // gesture's later events coming here.
                pressed = true;
                dragging = false;
                downX = event.getX();
                lastX = event.getX();
                downY = event.getY();
                velocityX = 0.0F;

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                postDelayed(dragStarter, 170L);
                scheduleFrame();
                return true;
            case MotionEvent.ACTION_MOVE:
                lastX = event.getX();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                // A drag starts once horizontal travel passes the scaled touch slop; vertical
                // travel is ignored.
                if (!dragging && Math.abs(lastX - downX) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    if (velocityTracker != null) {
                        // Units of 1000 ms give pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        velocityX = velocityTracker.getXVelocity();
                    }

                    positionSpring.target = clampToTabs(lastX);
                    scheduleFrame();
                }
                return true;
            case MotionEvent.ACTION_UP:
                lastX = event.getX();
                removeCallbacks(dragStarter);

                if (dragging) {
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                        velocityTracker.computeCurrentVelocity(1000);
                        velocityX = velocityTracker.getXVelocity();
                    }
                    // Fling projection: the release lands 0.1 s of velocity ahead, clamped to the
                    // tab centres, then goes to the nearest tab. A lens at 200 moving 800 px/s
                    // aims at 280.
                    float target = positionSpring.value + velocityX * 0.1f;
                    float lowerBound = tabCenterX(0);
                    float upperBound = tabCenterX(tabs.length - 1);
                    target = Math.max(lowerBound, Math.min(upperBound, target));
                    int nearestTab = nearestTab(target);

                    selectTab(nearestTab, true);
                } else {
                    // A tap selects the tab under the finger directly, with a bigger press kick
                    // (4.2) than a drag release and positionSpring tuned to 420 and 0.66; the
                    // listener is told if one is set.
                    pressed = false;
                    int tapped = nearestTab(event.getX());
                    selectedTab = tapped;
                    targetTab = tapped;
                    updateTabStates(tapped);
                    positionSpring.configure(420.0f, 0.66f);
                    positionSpring.target = tabCenterX(tapped);
                    pressSpring.velocity += 4.2f;
                    scaleXSpring.velocity += 0.45f;
                    scaleYSpring.velocity -= 0.25f;
                    hapticTick(1);
                    scheduleFrame();
                    if (tabListener != null) {
                        tabListener.onTabSelected(tapped);
                    }
                }
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(dragStarter);
                // Cancel during a drag returns to the last committed tab without notifying;
                // otherwise only the press is released.
                if (dragging) {
                    selectTab(selectedTab, false);
                } else {
                    pressed = false;
                    scheduleFrame();
                }
                recycleVelocityTracker();
                return true;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Takes every touch from child views once tabs are bound, so taps on tab views arrive in
        // onTouchEvent here.
        return tabs != null;
    }

    /**
     * Stores arrays and listener as given and refreshes the highlight; the lens is positioned on
     * the next layout.
     */
    public final void bindTabs(View[] tabViews, ImageView[] icons, TextView[] labels, TabSelectCallback listener) {
        tabs = tabViews;
        tabIcons = icons;
        tabLabels = labels;
        tabListener = listener;
        updateTabStates(selectedTab);
    }

    /**
     * selectedTab is recorded even mid-drag, so a cancel returns to it. Otherwise the lens moves
     * only after layout and only when the target shifts by more than 0.5 px, so an animation
     * already heading there is not restarted.
     */
    public void setSelectedTab(int tab) {
        selectedTab = tab;

        if (dragging) return;

        targetTab = tab;
        updateTabStates(tab);

        if (initialized && tabs != null) {
            float target = tabCenterX(tab);
            if (Math.abs(positionSpring.target - target) > 0.5F) {
                positionSpring.configure(420.0f, 0.68f);
                positionSpring.target = target;
                scheduleFrame();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lens extends 24 dp past the bar on every side through negative margins (66 px at
        // density 2.75). Index max(1, count - 1) puts it above the snapshot and below the last
        // child.
        int lensSize = Math.round(24.0f * density);
        glassLens = new GlowRingView(getContext(), lensSize);
        LayoutParams lensLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lensLp.setMargins(-lensSize, -lensSize, -lensSize, -lensSize);
        addView(glassLens, Math.max(1, getChildCount() - 1), lensLp);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (tabs == null || glassLens == null) return;

        // Waits for the first tab to have width; the initial snap happens once, or again on a
        // changed layout, but never mid-drag.
        float tabWidth = tabs[0].getWidth();
        if (tabWidth <= 0.0F) return;

        glassWidth = tabWidth - 6.0F * density;
        glassHeight = getHeight() - 8.0F * density;

        glassLens.baseWidth = glassWidth;
        glassLens.baseHeight = glassHeight;
        glassLens.relayout();

        if (!dragging && (!initialized || changed)) {
            float initialX = tabCenterX(selectedTab);
            positionSpring.snapTo(initialX);
            initialized = true;
            applyFrame();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Flags and pending callbacks are cleared first; the ImageView drops the bitmap before it
        // is recycled so it cannot draw a recycled bitmap.
        frameScheduled = false;
        pressed = false;
        dragging = false;

        removeCallbacks(dragStarter);
        Choreographer.getInstance().removeFrameCallback(frameTicker);
        recycleVelocityTracker();
        releaseLiveBlur();
        if (snapshotBitmap != null) {
            snapshotView.setImageBitmap(null);
            snapshotBitmap.recycle();
            snapshotBitmap = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        invalidateOutline();

        // Bitmap at 40% of the view, at least 1 px: 1080x200 gives 432x80. On OutOfMemoryError
        // bitmap and canvas stay null, which captureBackdrop treats as nothing to draw.
        int bmpW = Math.max(1, Math.round(w * 0.4F));
        int bmpH = Math.max(1, Math.round(h * 0.4F));

        if (snapshotBitmap != null) {
            snapshotBitmap.recycle();
            snapshotBitmap = null;
        }

        try {
            snapshotBitmap = Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.ARGB_8888);
            snapshotCanvas = new Canvas(snapshotBitmap);
        } catch (OutOfMemoryError oom) {
            snapshotBitmap = null;
            snapshotCanvas = null;
        }

        snapshotView.setImageBitmap(snapshotBitmap);
        enableBlurEffect();
    }

    public void startLiveBlur(View viewToBlur) {
        // Returns early unless the SdkVersion check passes. The listener is added only once, and
        // NavBarLayoutRunnable is posted to the view's message queue.
        if (!SdkVersion.isAndroid12OrAbove()) return;

        blurTarget = viewToBlur;
        enableBlurEffect();

        if (!liveBlurAttached && viewToBlur != null) {
            viewToBlur.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            liveBlurAttached = true;
        }

        post(new NavBarLayoutRunnable(this));
    }

    public final void releaseLiveBlur() {
        // Removal errors are ignored and the flag and target are cleared either way, so repeated
        // calls change nothing further.
        if (liveBlurAttached && blurTarget != null) {
            try {
                blurTarget.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            } catch (Exception ignored) {

            }
        }
        liveBlurAttached = false;
        blurTarget = null;
    }

    /**
     * One instance is used for both adding and removing, so removal unregisters the same listener.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new NavBarPreDrawListener(this);
}
