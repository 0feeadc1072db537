/*
 * Shows a two-step subscription confirmation popup: first a consent screen with two clickable
 * agreement links, then, after the user agrees, a rules screen whose confirm button stays disabled
 * for a three-second countdown. Callers use show or showInFragment, which set the callback and
 * optional AgreementDto before the popup is shown; onViewCreated then binds the layout and wires
 * the buttons. The agreeClicked flag selects between the two steps in both click handlers, and
 * button clickability tells whether the countdown has finished.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import androidx.fragment.app.Fragment
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogSubscribeRuleStyleBBinding
import com.quaronia.finevideo.mvp.model.bean.AgreementDto
import com.quaronia.finevideo.ui.activity.CommonH5Activity
import com.noober.background.drawable.DrawableCreator
import java.lang.ref.WeakReference
import razerdp.basepopup.BasePopupWindow
import unnamed.AgreementUrlUtil
import unnamed.ChannelUtil
import unnamed.DensityUtils
import unnamed.PopupTrackUtil

/**
 * @Description: 支付宝订阅支付风格的弹窗，不同的地方在于点击同意后需要3s倒计时才能进行后续操作
 */
class SubscribeRuleStyleBDialog : BasePopupWindow {

    /**
     * Invoked only from the second step, when the user confirms after the countdown.
     */
    private var onAgreeClickListener: (() -> Unit)? = null
    /**
     * When null, the rules screen falls back to a two-item list instead of the four-item list
     * built from its strings.
     */
    private var agreementDto: AgreementDto? = null
    private lateinit var binding: DialogSubscribeRuleStyleBBinding
    /**
     * False on the consent screen and true once the rules screen is shown; it is never reset.
     */
    private var agreeClicked = false
    /**
     * Kept so dismiss can cancel a countdown that is still running.
     */
    private var countDownTimer: CountDownTimer? = null

    constructor(context: Context) : super(context)

    constructor(fragment: Fragment) : super(fragment)

    // 加载弹窗布局并设置弹窗属性
    init {
        setContentView(createPopupById(R.layout.dialog_subscribe_rule_style_b))
        // Outside taps and the back key do not close the popup, so it ends only through the close
        // or agree button.
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setPopupFadeEnable(true)
    }

    companion object {
        /**
         * Both factory methods assign the callback and dto before showPopupWindow, so they are in
         * place before either button can be tapped.
         */
        fun show(context: Context, onAgreeClickListener: () -> Unit, dto: AgreementDto?) {
            SubscribeRuleStyleBDialog(context).apply {
                this.onAgreeClickListener = onAgreeClickListener
                agreementDto = dto
            }.showPopupWindow()
        }


        fun showInFragment(
            fragment: Fragment,
            onAgreeClickListener: () -> Unit,
            dto: AgreementDto?
        ) {
            SubscribeRuleStyleBDialog(fragment).apply {
                this.onAgreeClickListener = onAgreeClickListener
                agreementDto = dto
            }.showPopupWindow()
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogSubscribeRuleStyleBBinding.bind(contentView)
        setupContent()
        binding.ivBtnClose.setOnClickListener { onCloseClick(it) }
        binding.tvBtnAgree.setOnClickListener { onAgreeClick(it) }
    }

    //倒计时
    private fun startCountDown() {
        // Ticks each second for three seconds. The label rounds the remaining time up: 2500 ms
        // shows 3s, 1500 ms shows 2s and 500 ms shows 1s.
        countDownTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.tvBtnAgree.text =
                    if (millisUntilFinished >= 2000) "请先阅读规则（3s）" else if (millisUntilFinished >= 1000) "请先阅读规则（2s）" else "请先阅读规则（1s）"
            }

            // Restores the full-colour background and the confirm label and makes the button
            // clickable again, which also changes which label onCloseClick records.
            override fun onFinish() {
                binding.tvBtnAgree.apply {
                    background = DrawableCreator.Builder()
                        .setSolidColor(Color.parseColor("#F95B66"))
                        .setCornersRadius(DensityUtils.dp2px(12, context)).build()
                    text = "同意并支付"
                    isClickable = true
                }
            }
        }.apply { start() }
    }

    /**
     * 处理关闭点击事件
     * @param view 被点击的View对象
     */
    private fun onCloseClick(view: View) {
        // The tracked label depends on the step. After agreement, a clickable button means the
        // countdown has finished.
        if (!agreeClicked) {
            PopupTrackUtil.trackPopupClick("支付宝合规弹窗协议说明弹窗", "关闭", null)
        } else {
            if (binding.tvBtnAgree.isClickable) {
                PopupTrackUtil.trackPopupClick("支付宝收费说明弹窗-无倒计时", "关闭", null)
            } else {
                PopupTrackUtil.trackPopupClick("支付宝收费说明弹窗-有倒计时", "关闭", null)
            }
        }

        dismiss()
    }

    /**
     * 处理同意点击事件
     */
    private fun onAgreeClick(view: View) {
        // The first tap only moves to the rules screen. A later tap is only possible once the
        // countdown has made the button clickable again; it then fires the callback and closes the
        // popup.
        if (!agreeClicked) {
            PopupTrackUtil.trackPopupClick("支付宝合规弹窗协议说明弹窗", "同意并继续", null)
            agreeClicked = true
            showRuleContent()
        } else {
            onAgreeClickListener?.invoke()
            PopupTrackUtil.trackPopupClick("支付宝收费说明弹窗-无倒计时", "同意并支付", null)
            dismiss()
        }
    }


    // 设置内容
    private fun setupContent() {
        val appName = context.getString(R.string.app_name)
        val tmpContent =
            "<font color=\"#5F6167\">如需开通请先同意</font><a style=\"text-decoration:none;\" " +
                    "href='PaymentAgreement'><font color=\"#F95B66\">"+"《${appName}付费会员协议》" + "</font></a>" +
                    "<font color=\"#5F6167\">和</font><a style=\"text-decoration:none;\" " +
                    "href='AutoRenewalAgreement'><font color=\"#F95B66\">"+"《" +
                    appName+"自动续费服务协议》"
        // The HTML contains two anchors whose href values are keys, not URLs; fromHtml turns them
        // into URLSpans.
        binding.tvContent.text = Html.fromHtml(tmpContent)
        binding.tvContent.highlightColor = Color.TRANSPARENT
        // Setting LinkMovementMethod before reading the text back makes the TextView hold
        // spannable text, which the cast below depends on.
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        val text: CharSequence = binding.tvContent.text
        val end = text.length
        val spannable = binding.tvContent.text as Spannable
        val urlSpans = spannable.getSpans(0, end, URLSpan::class.java)
        // 处理超链接text
        val spanBuilder = SpannableStringBuilder(text)
        // 清空原有的超链接点击跳转属性
        urlSpans.forEach { spanBuilder.removeSpan(it) }
        // 为url添加点击响应事件
        urlSpans.forEach {
            val url = it.url
            val agreementLinkSpan = AgreementLinkSpan(url, context)
            spanBuilder.setSpan(
                agreementLinkSpan,
                spannable.getSpanStart(it),
                spannable.getSpanEnd(it),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.tvContent.text = spanBuilder
    }

    // 点同意后显示规则内容
    private fun showRuleContent() {
        binding.tvTitle.text = "使用订阅规则说明"
        binding.tvBtnAgree.text = "请先阅读规则（3s）"
        //开启倒计时
        startCountDown()
        binding.tvBtnAgree.apply {
            // Disabling clicks keeps the button from reacting until onFinish re-enables it; the
            // translucent background marks it as inactive.
            isClickable = false  //不可点击
            background = DrawableCreator.Builder()
                .setSolidColor(Color.parseColor("#66F95B66"))
                .setCornersRadius(DensityUtils.dp2px(12, context)).build()
        }
        var content: String
        agreementDto.let {
            if (it == null) {
                content = "\n" +
                        "1. 续费前提醒\n" +
                        "2. 试用到期前24小时进行自动续费扣款"
            } else {
                content = "1. ${it.firstPurchaseStr}\n" +
                        "2. 续费前提醒\n" +
                        "3. 试用到期前24小时进行自动续费扣款\n" +
                        "4. ${it.signRenewStr}"
            }
        }
        binding.tvContent.text = content

    }


    /**
     * Cancelling after the parent dismiss stops onFinish from updating the button of a popup that
     * has already closed.
     */
    override fun dismiss() {
        super.dismiss()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Holds the context weakly, so a tap after the context has been released does nothing. Keys
     * other than the two known ones are ignored.
     */
    private class AgreementLinkSpan(private val clickString: String, mContext: Context) : ClickableSpan() {
        private var contextRef: WeakReference<Context>? = null

        init {
            contextRef = WeakReference(mContext)
        }

        override fun onClick(widget: View) {
            if (clickString == "PaymentAgreement") {
                contextRef?.get()?.let {
                    val intent = Intent(it, CommonH5Activity::class.java)
                    intent.putExtra("h5Url", AgreementUrlUtil.getPaymentAgreementUrl(ChannelUtil.getChannel()))
                    it.startActivity(intent)
                }
            } else if (clickString == "AutoRenewalAgreement") {
                contextRef?.get()?.let {
                    val intent = Intent(it, CommonH5Activity::class.java)
                    intent.putExtra("h5Url", AgreementUrlUtil.getAutoRenewalAgreementUrl(ChannelUtil.getChannel()))
                    it.startActivity(intent)
                }
            }
        }

        /**
         * Overrides the link's draw state, so links show the accent colour with no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.setUnderlineText(false)
            ds.color = Color.parseColor("#F95B66")
        }
    }

}
