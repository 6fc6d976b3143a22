/*
 * Drives a recharge screen: it loads purchasable products, keeps one selected and runs the chosen
 * payment channel. start reads the price difference extra, loads products and sets up the WeChat
 * API, and bindProducts wraps each product in a ProductViewModel and preselects one. pay disables
 * the button, shows progress and asks the repository for a WeChat, QQ or Alipay order, then hands
 * the order to that channel's SDK. Failures re-enable the pay button and close progress. The
 * Alipay result returns through payHandler, which on success refreshes the user and finishes with
 * RESULT_OK. setBinding must be called before products arrive or any failure path runs.
 */
package com.cn.daltelor;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.alipay.sdk.app.PayTask;
import com.cn.daltelor.binding.ProfilePayActivityBinding;
import com.cn.daltelor.core.AppManager;
import com.github.mzule.activityrouter.router.Routers;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.util.List;
import java.util.Map;

import model.Order;
import model.PayResult;
import model.Product;
import model.Recharge;
import model.RechargeProducts;
import model.Result;
import model.User;

import source.DataRepository;
import source.datasource.DataCallback;

import utils.log.Logger;
import utils.NetworkUtils;

public class RechargeViewModel extends BaseViewModel {

    private DataRepository repository;
    public ObservableField<Recharge> recharge;
    public ObservableArrayList<ProductViewModel> products;
    private ProfilePayActivityBinding binding;
    public ObservableField<String> payTypeName;
    public ObservableField<Product> selectedProduct;
    public ObservableBoolean agreementChecked;
    /**
     * In pay, 2, 3 and 4 select WeChat, QQ and Alipay; it starts at 2, and other values place no
     * order.
     */
    public ObservableInt payType;
    /**
     * Price threshold used to preselect a product; start replaces it with the "difference" extra
     * when one is present.
     */
    public int priceLimit = 500;
    public boolean payInProgress = false;
    /**
     * Created in start, so the WeChat path depends on start having run.
     */
    public IWXAPI wxApi;
    /**
     * Created lazily on the first QQ payment.
     */
    public IOpenApi qqApi;

    public RechargeViewModel(DataRepository repository, Context context) {
        super(context);
        this.repository = repository;
        products = new ObservableArrayList<>();
        recharge = new ObservableField<>();
        payTypeName = new ObservableField<>();
        selectedProduct = new ObservableField<>();
        agreementChecked = new ObservableBoolean(true);
        payType = new ObservableInt(2);
    }

    @Override
    public void start() {
        String limit = getStringExtra("difference");
        // A missing or empty extra keeps 500; a present value must parse as an int.
        priceLimit = TextUtils.isEmpty(limit) ? 500 : Integer.parseInt(limit);
        loadRechargeProducts();
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void loadRechargeProducts() {
        repository.loadRechargeProducts(new DataCallback<RechargeProducts>() {
            @Override
            public void onDataLoaded(Result<RechargeProducts> result) {
                recharge.set(result.getData().getRecharge());
                bindProducts(result.getData().getProducts());
            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }

    /**
     * Runs after a successful payment. It stores the fresh profile in AppManager before finishing
     * with RESULT_OK, so the caller resumes with the updated user; on failure the screen stays
     * open with the button enabled again.
     */
    public void refreshUserAndFinish() {
        repository.getCurrentUserProfile(new DataCallback<User>() {
            @Override
            public void onDataLoaded(Result<User> result) {
                AppManager.getInstance().setUser(result.getData());
                ((AppCompatActivity) mContext).setResult(Activity.RESULT_OK);
                ((AppCompatActivity) mContext).finish();
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                binding.payButton.setEnabled(true);
                showToast(e.getMessage());
                closeProgress();
            }
        });
    }

    /**
     * Preselects the first product whose price is strictly above priceLimit; later ones are
     * skipped because selectedProduct is then non-null. Example: limit 500 and prices 300, 500,
     * 600, 1000 select 600. If none qualifies, the first product is selected after the loop.
     */
    private void bindProducts(@NonNull List<Product> list) {
        this.products.clear();

        for (int i = 0; i < list.size(); i++) {
            ProductViewModel productViewModel = new ProductViewModel(this.mContext,
                    list.get(i), R.layout.profile_product_item, BR.item);

            //指定默认充值金额
            if (priceLimit < list.get(i).getProduct_price() && selectedProduct.get() == null) {
                productViewModel.isBusy.set(true);
                selectedProduct.set(list.get(i));
            } else {
                productViewModel.isBusy.set(false);
            }

            productViewModel.setCurrencyIcon(i);
            // A tap selects the product and marks as busy every view-model whose product id equals
            // it, clearing the rest.
            productViewModel.setListener(new ProductViewModel.OnProductClickListener() {
                @Override
                public void onProductClick(Product product) {
                    selectedProduct.set(product);
                    for (ProductViewModel viewModel : products) {
                        viewModel.isBusy.set(product.getId().equals(viewModel.product.getId()));
                    }
                }
            });

            this.products.add(productViewModel);
        }
        if (selectedProduct.get() == null) {
            this.products.get(0).isBusy.set(true);
            this.selectedProduct.set(list.get(0));
        }
        // Notifies the adapter directly, so this relies on setBinding having been called.
        binding.productList.getAdapter().notifyDataSetChanged();
    }

    public void setBinding(ProfilePayActivityBinding binding) {
        this.binding = binding;
    }

    public void close(View view) {
        ((AppCompatActivity) mContext).finish();
    }

    public void choosePayType(View view) {
        ((AppCompatActivity) mContext).startActivityForResult(Routers.resolve(mContext,
                "zenvenia://pay/paytype"), 1);
    }

    public void pay(final View view) {
        // With no selected product, for example before products have loaded, only the network
        // message is shown and no order is placed.
        if (selectedProduct.get() != null) {
            view.setEnabled(false);
            showProgress(mContext.getString(R.string.title_loading),"");
            switch (payType.get()) {
                case 2:
                    payWithWeChat();
                    break;
                case 3:
                    payWithQQ();
                    break;
                case 4:
                    payWithAlipay();
                    break;
                default:
                    break;
            }
        } else {
            showToast(mContext.getString(R.string.exception_reload_net));
        }
    }

    private void payWithQQ() {
        repository.placeQpayOrder(selectedProduct.get().getId(), new DataCallback<Order>() {
            @Override
            public void onDataLoaded(Result<Order> result) {
                startQQPay(result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // Re-enables the bound pay button, because the view that pay disabled is not kept;
                // when offline the generic network message replaces the server's error text.
                binding.payButton.setEnabled(true);
                if(!NetworkUtils.isConnected()){
                    showToast(mContext.getString(R.string.exception_reload_net));
                }else{
                    showToast(e.getMessage());
                }
                closeProgress();
            }
        });
    }

    private void payWithAlipay() {
        repository.placeAlipayOrder(selectedProduct.get().getId(), new DataCallback<Order>() {
            @Override
            public void onDataLoaded(Result<Order> result) {
                startAlipay(result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // Same failure handling as the QQ path.
                binding.payButton.setEnabled(true);
                if(!NetworkUtils.isConnected()){
                    showToast(mContext.getString(R.string.exception_reload_net));
                }else{
                    showToast(e.getMessage());
                }
                closeProgress();
            }
        });
    }

    private void payWithWeChat() {
        repository.placeWxpayOrder(selectedProduct.get().getId(), new DataCallback<Order>() {
            @Override
            public void onDataLoaded(Result<Order> result) {
                startWeChatPay(result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // Same failure handling as the QQ path.
                binding.payButton.setEnabled(true);
                if(!NetworkUtils.isConnected()){
                    showToast(mContext.getString(R.string.exception_reload_net));
                }else{
                    showToast(e.getMessage());
                }
                closeProgress();
            }
        });
    }

    /**
     * PayTask.payV2 blocks until the user finishes, so it runs on a new thread and posts the
     * result map as message 1 to payHandler, which handles it on the handler's own thread. The
     * cast requires mContext to be a PayActivity.
     */
    private void startAlipay(final Order order) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((PayActivity)mContext);
                Map<String, String> result = alipay.payV2(order.getOrderInfo(), true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Token, nonce, merchant id and signature come from the server's order; the app id and
     * callback scheme are fixed. If QQ is not installed, the method reports it and resets the
     * button and progress.
     */
    private void startQQPay(Order order) {
        if(qqApi == null) {
            qqApi = OpenApiFactory.getInstance(mContext,
                    "YOUR_QQ_APP_ID");
        }

        if(qqApi.isMobileQQInstalled()) {
            if(qqApi.isMobileQQSupportApi("pay")) {
                PayApi api = new PayApi();
                api.appId = "YOUR_QQ_APP_ID";
                api.serialNumber = "1";
                api.callbackScheme = "qwalletYOUR_QQ_APP_ID";
                api.tokenId = order.getPrepayId();
                api.pubAcc = "";
                api.pubAccHint = "";
                api.nonce = order.getNonceStr();
                // Seconds since the epoch, taken from the device clock rather than the order.
                api.timeStamp = System.currentTimeMillis() / 1000;
                api.bargainorId = order.getMchId();
                api.sig = order.getSign();
                api.sigType = order.getSignType();
                qqApi.execApi(api);
            }
        } else {
            showToast(mContext.getString(R.string.QQ_not_install));
            binding.payButton.setEnabled(true);
            closeProgress();
        }
    }

    private void startWeChatPay(Order order) {
        // Pays only when WeChat is installed and its supported API level reaches the pay minimum;
        // otherwise it shows the matching message and resets the button and progress. Every
        // request field comes from the order except packageValue and extData, which are fixed.
        if (wxApi.isWXAppInstalled()) {
            boolean supportPay = (wxApi.getWXAppSupportAPI()
                    >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT);
            if (supportPay) {
                PayReq payRequest = new PayReq();
                payRequest.appId = order.getAppId();
                payRequest.partnerId = order.getMchId();
                payRequest.prepayId = order.getPrepayId();
                payRequest.nonceStr = order.getNonceStr();
                payRequest.timeStamp = order.getTimeStamp();
                payRequest.packageValue = "Sign=WXPay";
                payRequest.sign = order.getSign();
                payRequest.extData = "app data";
                wxApi.sendReq(payRequest);
            } else {
                showToast(mContext.getString(R.string.wechat_pay_not_support));
                binding.payButton.setEnabled(true);
                closeProgress();
            }
        } else {
            showToast(mContext.getString(R.string.wechat_not_install));
            binding.payButton.setEnabled(true);
            closeProgress();
        }
    }

    /**
     * Created with the no-argument constructor, so it delivers messages on the thread that
     * constructed this view model.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The unchecked cast matches the map that startAlipay puts in msg.obj.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Logger.log("PayVM",resultInfo + "resultStatus:" + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast(mContext.getString(R.string.recharge_success));
                        // refreshUserAndFinish both updates the stored user and closes the screen.
                        refreshUserAndFinish();
                    } else {
                        showToast(mContext.getString(R.string.recharge_failure));
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
