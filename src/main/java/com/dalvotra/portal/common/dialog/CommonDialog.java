/*
 * Builds a dialog from the common_dialog layout and picks its look from an integer type given to
 * the constructor: image plus buttons, one button, two buttons, or two buttons with a progress
 * bar. The constructor only stores the texts, type and image id. The views are inflated and filled
 * in init, which onCreate calls, so progressBar and the click handlers exist only after the dialog
 * is created. Taps on the confirm and cancel areas go through an inner listener that drops fast
 * repeats and forwards the tap to the ClickListenerInterface registered with setClicklistener.
 */
package com.dalvotra.portal.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvotra.portal.R;
import com.dalvotra.portal.common.tools.CommonTools;

/**
 * 重写对话框
 */
public class CommonDialog extends Dialog {

    //弹出图片提示框
    public static final int TYPE_DIALOG_IMAGE = 1;
    //弹出一按钮提示框
    public static final int TYPE_DIALOG_ONEBUTTON = 2;
    //弹出两按钮提示框
    public static final int TYPE_DIALOG_TWOBUTTON = 3;
    //弹出带进度条的更新提示框
    public static final int TYPE_DIALOG_UPDATE = 4;
    private Context mContext = null;
    /**
     * Selects the branch in init; any value other than the four TYPE_DIALOG constants, including
     * the default 0, leaves every view as the layout declares it and sets no text at all.
     */
    private int mType = 0;
    //图片资源ID
    private int mImageId = 0;

    private CharSequence mTitle;
    private String mConfirmButtonText;
    private String mCancelButtonText;
    private LayoutInflater mInflater = null;
    /**
     * Assigned only in init, so it stays null until the dialog has been created.
     */
    private ProgressBar progressBar;

    /**
     * Stores the arguments for init to use; image is a drawable resource id read only in the
     * TYPE_DIALOG_IMAGE case, and cancelButtonText is ignored by TYPE_DIALOG_ONEBUTTON.
     */
    public CommonDialog(Context context, CharSequence title, String confirmButtonText, String cancelButtonText,
                        int type, int image) {
        super(context);
        this.mTitle = title;
        this.mConfirmButtonText = confirmButtonText;
        this.mCancelButtonText = cancelButtonText;
        this.mContext = context;
        this.mType = type;
        this.mImageId = image;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 重写onCreate方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化
     */
    public void init() {
        // Each call inflates a fresh copy of the layout and replaces the content view, so calling
        // init again rebuilds the dialog and points progressBar at the new bar.
        View CommonDialogView = mInflater.inflate(R.layout.common_dialog, null);
        setContentView(CommonDialogView);
        //图片div
        ImageView CommonDialogImageIv = (ImageView) CommonDialogView.findViewById(R.id.iv_common_dialog_image);
        //标题div
        TextView CommonDialogTitleTv = (TextView) CommonDialogView.findViewById(R.id.tv_common_dialog_title);
        //确定按钮div
        TextView CommonDialogConfirmTv = (TextView) CommonDialogView.findViewById(R.id.tv_common_dialog_confirm);
        //取消按钮div
        TextView CommonDialogCancelTv = (TextView) CommonDialogView.findViewById(R.id.tv_common_dialog_cancel);

        //取消按钮布局
        RelativeLayout CommonDialogCancelRl = (RelativeLayout) CommonDialogView.findViewById(R.id.rl_common_dialog_cancel);

        //确认按钮布局
        RelativeLayout CommonDialogConfirmRl = (RelativeLayout) CommonDialogView.findViewById(R.id.rl_common_dialog_confirm);

        //竖向的divLL
        LinearLayout CommonDialogVerticalDividerLl = (LinearLayout) CommonDialogView.findViewById(R.id.ll_common_dialog_vertical_divider);

        progressBar = (ProgressBar) CommonDialogView.findViewById(R.id.pb_common_dialog);

        // Each area gets its own listener instance, but a single onClick serves both by switching
        // on the clicked view's id.
        CommonDialogConfirmRl.setOnClickListener(new clickListener());
        CommonDialogCancelRl.setOnClickListener(new clickListener());

        switch (mType) {
            case TYPE_DIALOG_IMAGE:
                //显示竖向的div
                CommonDialogVerticalDividerLl.setVisibility(View.VISIBLE);
                CommonDialogCancelRl.setVisibility(View.VISIBLE);
                //显示
                CommonDialogImageIv.setVisibility(View.VISIBLE);
                CommonDialogImageIv.setImageResource(mImageId);
                CommonDialogTitleTv.setText(mTitle);
                CommonDialogConfirmTv.setText(mConfirmButtonText);
                CommonDialogCancelTv.setText(mCancelButtonText);
                break;
            case TYPE_DIALOG_ONEBUTTON:
                //隐藏竖向的div和取消按钮
                CommonDialogVerticalDividerLl.setVisibility(View.GONE);
                // Hiding the cancel area and the divider leaves confirm as the only button; the
                // cancel text is not set in this mode.
                CommonDialogCancelRl.setVisibility(View.GONE);
                //隐藏图片
                CommonDialogImageIv.setVisibility(View.GONE);

                CommonDialogTitleTv.setText(mTitle);
                CommonDialogConfirmTv.setText(mConfirmButtonText);
                break;
            case TYPE_DIALOG_TWOBUTTON:
                //隐藏
                CommonDialogImageIv.setVisibility(View.GONE);
                //显示竖向的div
                CommonDialogVerticalDividerLl.setVisibility(View.VISIBLE);
                CommonDialogCancelRl.setVisibility(View.VISIBLE);
                CommonDialogTitleTv.setText(mTitle);
                CommonDialogConfirmTv.setText(mConfirmButtonText);
                CommonDialogCancelTv.setText(mCancelButtonText);
                break;

            case TYPE_DIALOG_UPDATE:
                //隐藏
                CommonDialogImageIv.setVisibility(View.GONE);
                //显示竖向的div
                CommonDialogVerticalDividerLl.setVisibility(View.VISIBLE);
                CommonDialogCancelRl.setVisibility(View.VISIBLE);
                CommonDialogTitleTv.setText(mTitle);
                CommonDialogConfirmTv.setText(mConfirmButtonText);
                CommonDialogCancelTv.setText(mCancelButtonText);
                // Only this mode touches the progress bar; the other modes leave its visibility as
                // the layout sets it.
                progressBar.setVisibility(View.VISIBLE);
                break;

            default:
                break;

        }
    }

    //设置进度条进度
    public void setProgress(int progress){
        // Passes the value straight to the ProgressBar, which keeps it within its own range; init
        // must have run first.
        progressBar.setProgress(progress);
    }

    /**
     * 触发监听器
     */
    private ClickListenerInterface mClickListenerInterface;

    /**
     * 设置按钮点击监听器
     *
     * @param mClickListenerInterface
     */
    public void setClicklistener(ClickListenerInterface mClickListenerInterface) {
        // Replaces any earlier listener; it has to be set before a button is tapped, because
        // onClick calls it directly.
        this.mClickListenerInterface = mClickListenerInterface;

    }


    /**
     * 内部点击触发事件
     */
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.rl_common_dialog_cancel:
                    // A tap that CommonTools.isFastDoubleClick reports as a fast repeat is
                    // dropped, so a quick double tap fires the callback once; nothing here
                    // dismisses the dialog, which is left to the callback.
                    if (!CommonTools.isFastDoubleClick()) {
                        mClickListenerInterface.doCancel();
                    }
                    break;
                case R.id.rl_common_dialog_confirm:
                    if (!CommonTools.isFastDoubleClick()) {
                        mClickListenerInterface.doConfirm();
                    }
                    break;
                default:
            }
        }
    }

    /**
     * 接口设计
     */
    public interface ClickListenerInterface {
        /**
         * Called for a confirm tap that gets past the fast-click filter; doCancel is the same for
         * the cancel area.
         */
        void doConfirm();

        void doCancel();
    }
}
