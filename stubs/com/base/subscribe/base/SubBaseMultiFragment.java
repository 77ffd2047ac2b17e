// Stand-in for the subscribe SDK's multi-product page base: lists products, takes the renewal agreement, asks for sign-in (account-bind prompt), pays through the pay stand-in.
package com.base.subscribe.base;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AccountBindDialog;
import com.base.subscribe.PaySdkManager;
import com.base.subscribe.R;
import com.base.subscribe.UserManager;
import com.base.subscribe.base.adapter.SubBaseProductAdapter;
import com.base.subscribe.base.dialog.SubBaseRetainDialog;
import com.base.subscribe.bean.PayChanelConfig;
import com.base.subscribe.bean.ProductEntity;
import com.base.subscribe.manager.SkuDataHolder;
import com.tools.pay.PaySdk;
import com.tools.pay.entity.Sku;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public abstract class SubBaseMultiFragment extends Fragment {
    protected ProductEntity curSelectedProduct;
    protected View mPayButton;
    private SubBaseProductAdapter adapter;
    private CheckBox renewalCheck;
    private ProductEntity pendingProduct;
    private long closeDownTime;

    /** How long (ms) the close button stays hidden when the page opens. */
    public void setCloseDownTime(long millis) {
        closeDownTime = millis;
    }

    protected abstract SubBaseProtocolDialog createRenewalProtocolDialog();

    @Nullable
    protected abstract SubBaseRetainDialog createExitRetainDialog();

    protected abstract SubBasePaySuccessDialog createSubSuccessDialog();

    protected abstract SubBaseProductAdapter createSubAdapter();

    protected abstract String onBindPage();

    protected abstract PayChanelConfig payChanelConfig();

    /** The purchase needs a signed-in account: sign in, then call continuePayAfterLogin(). */
    protected abstract void onLogin();

    public int getPayChannel() {
        return 0;
    }

    protected List<Sku> getDefaultProducts() {
        return Collections.emptyList();
    }

    protected boolean isUseLocalData() {
        return false;
    }

    protected void onFetchDataSuccess() {
    }

    protected void onFetchDataFailed() {
    }

    protected void onProductSelectChanged(@NonNull ProductEntity product, int oldSelectedIndex) {
    }

    /** Whether limited offers leave the list when their countdown ends (the stand-in lists none). */
    protected boolean isRemoveCountdownProduct() {
        return true;
    }

    protected void onPayClickEvent(@NonNull ProductEntity product) {
    }

    protected void onPaySuccess(@NonNull ProductEntity product) {
        createSubSuccessDialog().show(getChildFragmentManager(), "sub_success");
    }

    protected void onPayFailed(int code, @NonNull String msg) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View back = view.findViewById(R.id.sub_back);
        back.setOnClickListener(v -> close());
        if (closeDownTime > 0) {
            back.setVisibility(View.INVISIBLE);
            back.postDelayed(() -> back.setVisibility(View.VISIBLE), closeDownTime);
        }
        renewalCheck = view.findViewById(R.id.sub_renewal_check_box);
        mPayButton = view.findViewById(R.id.sub_bt_pay);
        mPayButton.setOnClickListener(v -> {
            if (curSelectedProduct != null) payClick(curSelectedProduct);
        });
        adapter = createSubAdapter();
        adapter.setOnSelected((product, old) -> {
            curSelectedProduct = product;
            onProductSelectChanged(product, old);
            return Unit.INSTANCE;
        });
        RecyclerView list = view.findViewById(R.id.sub_recyclerView);
        list.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        List<Sku> cached = SkuDataHolder.INSTANCE.getLocalMulti(onBindPage());
        showProducts(cached != null ? cached : isUseLocalData() ? getDefaultProducts() : Collections.emptyList());
        view.post(this::fetchProducts);
    }

    private void showProducts(List<Sku> skus) {
        List<ProductEntity> products = new ArrayList<>();
        for (Sku sku : skus) products.add(new ProductEntity(sku, payChanelConfig().getSupportPayChanelList()));
        int old = adapter.getSelectedIndex();
        adapter.submit(products);
        curSelectedProduct = products.isEmpty() ? null : products.get(0);
        if (curSelectedProduct != null) onProductSelectChanged(curSelectedProduct, old);
    }

    private void fetchProducts() {
        if (getView() == null) return;
        String page = onBindPage();
        List<Integer> channels = payChanelConfig().getSupportPayChanelList();
        List<Sku> skus = PaySdk.INSTANCE.querySkus(page, PaySdkManager.INSTANCE.isNeedQueryThirdSku(channels));
        if (skus == null || skus.isEmpty()) {
            onFetchDataFailed();
            return;
        }
        SkuDataHolder.INSTANCE.saveLocalMulti(page, skus);
        showProducts(skus);
        onFetchDataSuccess();
    }

    private void close() {
        SubBaseRetainDialog retain = createExitRetainDialog();
        if (retain != null) retain.show(getChildFragmentManager(), "sub_retain");
        else requireActivity().finish();
    }

    private void payClick(ProductEntity product) {
        if (product.isSubProduct() && !renewalCheck.isChecked()) {
            SubBaseProtocolDialog dialog = createRenewalProtocolDialog();
            dialog.setOnAgree(() -> {
                renewalCheck.setChecked(true);
                startPay(product);
                return Unit.INSTANCE;
            });
            dialog.show(getChildFragmentManager(), "sub_protocol");
            return;
        }
        startPay(product);
    }

    private void startPay(ProductEntity product) {
        onPayClickEvent(product);
        if (!UserManager.INSTANCE.isLogin()) {
            pendingProduct = product;
            new AccountBindDialog(requireContext(), () -> { onLogin(); return Unit.INSTANCE; }).show();
            return;
        }
        doPay(product);
    }

    /** Pays for the product that waited for sign-in (or the selected one). */
    public void continuePayAfterLogin() {
        ProductEntity product = pendingProduct != null ? pendingProduct : curSelectedProduct;
        pendingProduct = null;
        if (product != null) doPay(product);
    }

    private void doPay(ProductEntity product) {
        PaySdk.INSTANCE.pay(requireActivity(), product.getSku(), getPayChannel(), (code, msg) -> {
            if (code == 0) onPaySuccess(product);
            else onPayFailed(code, msg);
            return Unit.INSTANCE;
        });
    }
}
