/*
 * Drives a native Android loading spinner for a uni-app element. Construction calls bindView,
 * which binds a LinearLayout holding one ProgressBar to the element. updateStyle turns the color
 * and border inputs into newColor and customBorder, then calls updateUI. updateUI swaps in a
 * freshly tinted animated ring drawable and starts it, then reapplies the stored paused flag 20 ms
 * later. updateUI dereferences progressBarView with !!, so it must run after bindView and before
 * destroy clears that field.
 */
package uts.sdk.modules.DCloudUniLoading

import android.graphics.PorterDuff
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimatedVectorDrawable
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.setTimeout
import io.dcloud.uts.uniLoading.R

/**
 * 加载动画组件的逻辑处理类
 */
class NativeLoading(element: UniNativeViewElement) {
    lateinit var `$element`: UniNativeViewElement
    var currentAnimatedVectorDrawable: AnimatedVectorDrawable? = null
    /**
     * Opaque black in ARGB; it is also the fallback when no color is given.
     */
    var newColor: Int = 0xFF000000.toInt() // 默认颜色
    /**
     * updateStyle only ever sets this to "normal" or "bold".
     */
    var customBorder: String = "normal"
    var drawableId = R.drawable.animated_ring_loading_normal_linear
    var pbContainer: LinearLayout? = null
    var progressBarView: ProgressBar? = null
    /**
     * Remembered so that updateUI can reapply the paused state after it restarts the new drawable.
     */
    var mPaused = false

    var layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, // 宽度填充父布局
        LinearLayout.LayoutParams.MATCH_PARENT // 高度填充父布局
    )

    /**
     * Runs after the property initializers, so layoutParams already exists when bindView reads it.
     */
    init {
        this.`$element` = element
        bindView()
    }

    /**
     * 绑定并初始化原生进度条视图
     * 将其添加到一个LinearLayout中，该LinearLayout将作为Uni App的原生视图。
     */
    fun bindView() {
        // 创建LinearLayout，用于容纳ProgressBar
        pbContainer = LinearLayout(`$element`.androidActivity!!).apply {
            // 将ProgressBar添加到LinearLayout中
            addView(
                ProgressBar(`$element`.androidActivity!!).apply {
                    // Keeps the spinner reachable for the pause, style and destroy methods.
                    progressBarView = this
                },
                this@NativeLoading.layoutParams // 使ProgressBar填充父布局
            )
        }
        // 绑定LinearLayout到Uni App的原生元素
        this.`$element`.bindAndroidView(pbContainer!!)
    }

    fun updatePaused(paused: Boolean) {
        if (progressBarView == null){
            return
        }
        // mPaused stays unchanged when either early return is taken.
        if (progressBarView!!.indeterminateDrawable == null) {
            return
        }
        if (paused) {
            // The cast assumes the drawable is Animatable, which holds for the
            // AnimatedVectorDrawable installed by updateUI.
            progressBarView!!.indeterminateDrawable.let { drawable ->
                (drawable as Animatable).stop()
            }
        } else {
            progressBarView!!.indeterminateDrawable.let { drawable ->
                (drawable as Animatable).start()
            }
        }
        mPaused = paused
    }

    fun updateStyle(color:String?,  border: String?) {
        if (color != null) {
            newColor = UTSAndroid.convertToNativeColor(color, 0xFF000000.toInt())
        } else {
            newColor = 0xFF000000.toInt() // 默认颜色
        }

        // Compares case-insensitively, so "THICK" gives "bold", while null or any other value
        // gives "normal".
        if ("thick".equals(border, true)) {
            customBorder = "bold"
        } else {
            customBorder = "normal"
        }
        updateUI()
    }

    /**
     * 根据当前状态更新UI
     */
    fun updateUI() {
        // 选择正确的动画矢量可绘制对象
        var newDrawableId = drawableId
        newDrawableId = if ("bold" == customBorder) {
            R.drawable.animated_ring_loading_bold_linear
        } else {
            R.drawable.animated_ring_loading_normal_linear
        }
        // 设置ProgressBar的样式为不确定的
        progressBarView!!.setIndeterminate(true)

        // 创建可变的AnimatedVectorDrawable实例
        currentAnimatedVectorDrawable =
            (ContextCompat.getDrawable(`$element`.androidActivity!!, newDrawableId)!!.mutate() as AnimatedVectorDrawable?)!!

            // 边界无效时使用ProgressBar的尺寸
            if (currentAnimatedVectorDrawable!!.bounds == null ||
                currentAnimatedVectorDrawable!!.bounds.width() < 1 || currentAnimatedVectorDrawable!!.bounds.height() < 1) {
                // A newly loaded drawable can have empty bounds, so the ProgressBar's current size
                // is used instead; that size is 0×0 before layout.
                currentAnimatedVectorDrawable!!.setBounds(
                    0,
                    0,
                    progressBarView!!.width,
                    progressBarView!!.height
                )
            }
            // 将可变的AnimatedVectorDrawable设置为ProgressBar的不确定可绘制对象
            progressBarView!!.setIndeterminateDrawable(currentAnimatedVectorDrawable)

            // 设置颜色过滤器
            currentAnimatedVectorDrawable!!.setColorFilter(newColor, PorterDuff.Mode.SRC_IN)
            // The animation starts even when mPaused is true.
            currentAnimatedVectorDrawable!!.start()
            // After 20 ms, updatePaused stops the animation again when the element is paused.
            setTimeout({
                updatePaused( mPaused)
            }, 20)

    }

    /**
     * 销毁NativeLoading实例，清理资源
     */
    fun destroy() {
        // After this, a call to updateUI would throw on the progressBarView assertion, while
        // updatePaused returns early.
        pbContainer = null
        progressBarView = null
        UTSAndroid.destroyInstance(this)
    }
}
