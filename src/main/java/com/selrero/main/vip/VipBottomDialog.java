/*
 * Shows a bottom dialog for buying a VIP product. It loads a privilege banner and a horizontal
 * product list through PayModel callbacks, and it keeps the selected product's price on the submit
 * button. Submitting starts a WeChat order for that product. When an EventPayBean arrives, it
 * refreshes the user info and then opens the pay-result page for the last trade number. The dialog
 * registers with the event bus in initView and unregisters in dismiss, so getPayResult only fires
 * while the dialog is open.
 */
package com.selrero.main.vip;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrero.utils.XYToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.selrero.R;
import com.selrero.base.dialog.AbsDialog;
import com.selrero.base.dialog.AbsDialogBuilder;
import com.selrero.base.pay.bean.OrderBean;
import com.selrero.main.login.dialog.UserBean;
import com.selrero.main.memberinfo.manager.UserModel;
import com.selrero.main.pay.bean.EventPayBean;
import com.selrero.main.pay.bean.ProductBean;
import com.selrero.main.pay.bean.ProductPrivilegeBean;
import com.selrero.main.pay.model.PayModel;
import com.selrero.main.pay.utils.PayUtils;
import com.selrero.main.vip.adapter.VipPrivilegeBannerAdapter;
import com.selrero.main.vip.adapter.VipProductAdapter;
import com.selrero.utils.JumpUtil;
import com.selrero.utils.XYEventBusUtil;
import com.selrero.utils.XYStringUtils;
import com.selrero.wxapi.WXPayManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;

public class VipBottomDialog extends AbsDialog {
    private Context context;
    private RelativeLayout rl_close;
    private TextView tv_submit;
    private RecyclerView recycler_pay_info;
    private Banner banner_view;
    private VipPrivilegeBannerAdapter adapter;
    private VipProductAdapter vipProductAdapter;
    private List<ProductPrivilegeBean> mBannerData = new ArrayList<>();
    private List<ProductBean> mProductList = new ArrayList<>();
    /**
     * Product that toPay orders. It is null until the product list loads, then set to the first
     * item, then replaced on each selection.
     */
    private ProductBean mCurrentProduct;
    /**
     * Trade number from the last order toPay created. getPayResult opens the result page only when
     * this is non-empty, so a pay event before any order just refreshes user info.
     */
    private String mTradeNo;

    public VipBottomDialog(Context context, AbsDialogBuilder mBuilder) {
        super(context, mBuilder);
        this.context = context;
    }

    /**
     * The dialog has no views of its own; initView finds them all in this layout.
     */
    public static AbsDialogBuilder getBuilder() {
        return new AbsDialogBuilder()
                .setLayoutId(R.layout.dialog_common_pay_bottom_dialog);
    }

    @Override
    public void initView() {
        // Paired with the unregister in dismiss; the close button also goes through dismiss.
        XYEventBusUtil.register(this);
        banner_view = findViewById(R.id.banner_view);
        rl_close = findViewById(R.id.rl_close);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });
        recycler_pay_info = findViewById(R.id.recycler_pay_info);
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initBanner();
        initPayGrid();
    }

    private void initBanner() {
        PayModel.Companion.getProductPrivilegeFromLocal(new Function1<List<ProductPrivilegeBean>, Unit>() {
            @Override
            public Unit invoke(List<ProductPrivilegeBean> productPrivilegeBeans) {
                // A null or empty list leaves the banner without an adapter and keeps the old
                // data.
                if (productPrivilegeBeans != null && productPrivilegeBeans.size() > 0) {
                    mBannerData.clear();
                    mBannerData.addAll(productPrivilegeBeans);
                    adapter = new VipPrivilegeBannerAdapter(context, mBannerData);
                    banner_view.setAdapter(adapter).setIndicator(new CircleIndicator(context));
                }
                return null;
            }
        });
    }

    /**
     * The layout manager is built here but attached only once products arrive, so with no products
     * the list gets neither a layout manager nor an adapter.
     */
    private void initPayGrid() {
        LinearLayoutManager linearLayout = new LinearLayoutManager(context);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        PayModel.Companion.getProductVipFromLocal(new Function1<List<ProductBean>, Unit>() {
            @Override
            public Unit invoke(List<ProductBean> productBeans) {
                if (productBeans != null && productBeans.size() > 0) {
                    mProductList.clear();
                    mProductList.addAll(productBeans);
                    // The first product is preselected: it gets selected flag 1, becomes
                    // mCurrentProduct, and its price goes into the label; a price of 30 gives a
                    // label ending in "30元".
                    mProductList.get(0).setSelected(1);
                    mCurrentProduct = mProductList.get(0);
                    tv_submit.setText("立即支付" + mProductList.get(0).getPrice() + "元");
                    vipProductAdapter = new VipProductAdapter(context, mProductList);
                    // Keeps mCurrentProduct and the submit label in step with whatever the adapter
                    // reports as selected.
                    vipProductAdapter.setListener(new VipProductAdapter.ItemSelectListener() {
                        @Override
                        public void onItemSelected(ProductBean productBean) {
                            mCurrentProduct = productBean;
                            tv_submit.setText("立即支付" + productBean.getPrice() + "元");
                        }
                    });
                    recycler_pay_info.setLayoutManager(linearLayout);
                    recycler_pay_info.setAdapter(vipProductAdapter);
                }
                return null;
            }
        });
    }

    @Subscribe
    public void getPayResult(EventPayBean payBean) {
        // Navigation runs inside the user-info callback, so the result page opens only after that
        // request answers.
        UserModel.Companion.getMineInfo(new Function1<UserBean, Unit>() {
            @Override
            public Unit invoke(UserBean userBean) {
                if (!XYStringUtils.isEmpty(mTradeNo)) {
                    JumpUtil.Companion.gotoPayResult(context, mTradeNo);
                }
                return null;
            }
        });
    }

    private void toPay() {
        // Checked before any order request, so without the WeChat app only a toast is shown.
        if (!WXPayManager.getWXPayApi(context).isWXAppInstalled()) {
            XYToastUtil.show("您尚未安装微信客户端");
            return;
        }
        // The callback stores the order's trade number before handing the order to PayUtils.pay,
        // so a later pay event can find it.
        PayModel.Companion.toPay(mCurrentProduct.getId(), "YOUR_WX_APP_ID", "APP", "wechat", "gift_box", new Function1<OrderBean, Unit>() {
            @Override
            public Unit invoke(OrderBean orderBean) {
                mTradeNo = orderBean.getOut_trade_no();
                PayUtils.pay(orderBean);
                return null;
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        XYEventBusUtil.unregister(this);
    }
}
