/*
 * Shows the premium purchase screen: a horizontal, snapping carousel of four animated feature
 * slides with a dots indicator, plus a buy button driven by the Checkout billing library. The
 * UiCheckout is built in onAttach, started in onCreate and stopped in onDestroy. In between,
 * onViewCreated issues two inventory loads: one fills in the price subtitle, and the other checks
 * for an existing purchase and enables the button only when none is found. Tapping buy starts the
 * purchase flow; success triggers a fresh inventory load that confirms ownership and stores it in
 * shared preferences, while an error re-enables the button.
 */
package com.vallano.criptoo.newdesign.main.settings;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.vallano.criptoo.App;
import com.vallano.criptoo.R;
import com.vallano.criptoo.data.premiumgif.PremiumGifItem;
import com.vallano.criptoo.databinding.FragmentDialogPremiumBinding;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.utils.DialogHelper;
import com.vallano.criptoo.utils.SharedPrefUtil;

import java.util.ArrayList;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.IntentStarter;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.Sku;
import org.solovyev.android.checkout.UiCheckout;

public class PremiumDialogFragment extends Fragment {
    private static final String TAG = "PremiumDialogFragment";
    private PremiumGifAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private FragmentDialogPremiumBinding mBinding;
    private UiCheckout mCheckout;
    private SettingsViewModel settingsViewModel;
    /**
     * LinearSnapHelper settles the carousel on the slide nearest the center once a scroll or fling
     * ends.
     */
    private final SnapHelper pagerSnapHelper = new LinearSnapHelper();
    /**
     * Written by both PurchasedInventory and PurchaseCompleted; it holds the "criptoo_premium"
     * purchase in PURCHASED state, or null when none was found.
     */
    private Purchase mPurchase;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        final Billing billing = App.get().getmBilling();
        // Purchase-flow intents are launched through MyIntentStarter, so their results come back
        // to this fragment's onActivityResult rather than the activity's; the Billing instance is
        // the one held by App.
        mCheckout = Checkout.forUi(new MyIntentStarter(this), "TAG", billing);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The checkout must be started before any inventory load or purchase flow; onCreate runs
        // before onViewCreated, which issues the first loads.
        mCheckout.start();
    }

    /**
     * Two separate requests: the first loads purchases plus the SKU details of "criptoo_premium"
     * so InventoryCallback can read its price, and the second loads purchases only so
     * PurchasedInventory can decide whether it is already owned.
     */
    private void reloadInventory() {
        final Inventory.Request request = Inventory.Request.create();
        request.loadAllPurchases();
        request.loadSkus(ProductTypes.IN_APP, "criptoo_premium");
        mCheckout.loadInventory(request, new InventoryCallback());
        mCheckout.loadInventory(Inventory.Request.create().loadAllPurchases(), new PurchasedInventory());
    }

    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentDialogPremiumBinding.inflate(LayoutInflater.from(requireContext()));
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so the inventory loads are already requested
        // when initUi wires the views.
        initUi();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reloadInventory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding is required for the checkout to match its request code and deliver the
        // purchase result to PurchaseListener.
        mCheckout.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host must be a MainActivity; its gesture listener stays off while this screen is
        // started.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).addGestureListener(false);
        }
    }

    @Override
    public void onStop() {
        // Turns the host's gesture listener back on, pairing with onStart.
        super.onStop();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).addGestureListener(true);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with start() in onCreate and releases the checkout's connection to billing.
        mCheckout.stop();
        super.onDestroy();
    }

    private void initUi() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showBottomNavigationBar(false);
        }
        // The button stays disabled until PurchasedInventory finds no purchase, or a purchase
        // attempt fails; the subtitle stays hidden until InventoryCallback has a price.
        mBinding.ivBuy.setEnabled(false);
        mBinding.tvBuySubtitle.setVisibility(View.INVISIBLE);
        mBinding.ivBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so repeated taps cannot start a second flow;
                // PurchaseListener.onError or PurchaseCompleted re-enables it.
                mBinding.ivBuy.setEnabled(false);
                final SharedPrefUtil prefUtil = new SharedPrefUtil(requireContext());
                // Both flags are written as soon as the flow starts, before its outcome is known.
                prefUtil.saveBoolean("internal_transition", true);
                prefUtil.saveBoolean("PREMIUM", true);
                // The null argument means no developer payload is attached; PurchaseListener
                // receives the outcome.
                mCheckout.startPurchaseFlow(ProductTypes.IN_APP, "criptoo_premium", null, new PurchaseListener());
            }
        });

        mBinding.ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });


        // The slides appear in list order, which is 4, 2, 1, 3 by resource name.
        ArrayList<PremiumGifItem> listGifts = new ArrayList<>();
        listGifts.add(new PremiumGifItem(requireActivity().getString(R.string.premium_gif_slide4_title),
                requireActivity().getString(R.string.premium_gif_slide4_subtitle), R.raw.gif_darkmode));
        listGifts.add(new PremiumGifItem(requireActivity().getString(R.string.premium_gif_slide2_title),
                requireActivity().getString(R.string.premium_gif_slide2_subtitle), R.raw.gif_readconfirmation));
        listGifts.add(new PremiumGifItem(requireActivity().getString(R.string.premium_gif_slide1_title),
                requireActivity().getString(R.string.premium_gif_slide1_subtitle), R.raw.gif_encryptions));
        listGifts.add(new PremiumGifItem(requireActivity().getString(R.string.premium_gif_slide3_title),
                requireActivity().getString(R.string.premium_gif_slide3_subtitle), R.raw.gif_buzz));


        adapter = new PremiumGifAdapter(listGifts, requireContext());
        //Dots Indicator
        final int radius = getResources().getDimensionPixelSize(R.dimen.radius);
        final int dotsHeight = getResources().getDimensionPixelSize(R.dimen.dots_height);
        final int color = ContextCompat.getColor(requireContext(), R.color.white);
        mBinding.rvPremiumSlides.addItemDecoration(new DotsIndicatorDecoration(radius, radius * 4, dotsHeight, color, color));
        mBinding.rvPremiumSlides.setNestedScrollingEnabled(false);
        // Reused if the fragment's view is rebuilt while the instance survives, so a fresh manager
        // is only built the first time.
        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        }
        mBinding.rvPremiumSlides.setLayoutManager(linearLayoutManager);
        mBinding.rvPremiumSlides.setHasFixedSize(true);
        mBinding.rvPremiumSlides.setAdapter(adapter);
        //SnapHelper
        pagerSnapHelper.attachToRecyclerView(mBinding.rvPremiumSlides);

    }

    /**
     * Routes billing intents through Fragment.startIntentSenderForResult with no extra flags or
     * options, which is what lets the fragment receive the result.
     */
    private static class MyIntentStarter implements IntentStarter {
        @Nonnull
        private final Fragment mFragment;

        public MyIntentStarter(@Nonnull Fragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void startForResult(@Nonnull IntentSender intent, int requestCode, @Nonnull Intent fillIntent) throws IntentSender.SendIntentException {
            mFragment.startIntentSenderForResult(intent, requestCode, fillIntent, 0, 0, 0, null);
        }
    }

    private class InventoryCallback implements Inventory.Callback {
        @Override
        public void onLoaded(@Nonnull Inventory.Products products) {
            final Inventory.Product product = products.get(ProductTypes.IN_APP);
            // On an unsupported product the subtitle simply stays hidden and no price is shown.
            if (!product.supported) {
                // billing is not supported, user can't purchase any item
                return;
            }

            final Sku sku = product.getSku("criptoo_premium");

            if (sku != null) {
                mBinding.tvBuySubtitle.setVisibility(View.VISIBLE);
                mBinding.tvBuySubtitle.setText(R.string.preference_premium_button_subtitle);
                // Appends the price to the localized subtitle, e.g. the subtitle text followed by
                // " $1.99" when sku.price is "$1.99".
                mBinding.tvBuySubtitle.setText(mBinding.tvBuySubtitle.getText() + " " + sku.price);
            }

        }
    }

    private class PurchasedInventory implements Inventory.Callback {
        @Override
        public void onLoaded(@Nonnull Inventory.Products products) {
            final Inventory.Product product = products.get(ProductTypes.IN_APP);

            if (!product.supported) {
                return;
            }

            // Returns the "criptoo_premium" purchase only when it is in PURCHASED state, otherwise
            // null.
            mPurchase = product.getPurchaseInState("criptoo_premium", Purchase.State.PURCHASED);

            if (mPurchase != null) {
                // When it is owned, the flag is recorded and the button shows the already-owned
                // label; it stays disabled as initUi left it.
                if (mPurchase.sku.equals("criptoo_premium") && mPurchase.state.equals(Purchase.State.PURCHASED)) {
                    if (getContext() != null)
                        new SharedPrefUtil(getContext()).saveBoolean("criptoo_premium", true);
                    mBinding.tvBuySubtitle.setVisibility(View.INVISIBLE);
                    mBinding.ivBuy.setText(R.string.prefernece_premium_already);
                } else if (mPurchase.sku.equals("criptoo_premium") && !mPurchase.state.equals(Purchase.State.PURCHASED)) {
                    if (getContext() != null)
                        new SharedPrefUtil(getContext()).saveBoolean("criptoo_premium", false);
                }
            } else {
                // When there is no purchase, this is the only place on first load where the button
                // becomes tappable.
                mBinding.ivBuy.setEnabled(true);
            }

        }
    }

    private class PurchaseListener extends EmptyRequestListener<Purchase> {

        @Override
        public void onSuccess(@Nonnull Purchase purchase) {
            // The dialog confirms success right away, and a purchases-only inventory load is then
            // requested to verify ownership before the UI and stored flag change.
            DialogHelper.showOkDialog(requireContext(), -1, R.string.preference_premium_congrats, android.R.string.ok, null);
            mBinding.ivBuy.setEnabled(false);
            mCheckout.loadInventory(Inventory.Request.create().loadAllPurchases(), new PurchaseCompleted());
        }

        @Override
        public void onError(int response, @Nonnull Exception e) {
            DialogHelper.showOkDialog(requireContext(), -1, R.string.preference_premium_error, android.R.string.ok, null);
            // Re-enabled so the user can try again after a failed or cancelled flow.
            mBinding.ivBuy.setEnabled(true);
        }
    }

    private class PurchaseCompleted implements Inventory.Callback {
        @Override
        public void onLoaded(@Nonnull Inventory.Products products) {
            final Inventory.Product product = products.get(ProductTypes.IN_APP);
            // Even when billing reports the product as unsupported, the button is re-enabled so
            // the user is not left on a disabled control.
            if (!product.supported) {
                mBinding.ivBuy.setEnabled(true);
                return;
            }

            mPurchase = product.getPurchaseInState("criptoo_premium", Purchase.State.PURCHASED);


            if (mPurchase != null) {
                if (mPurchase.sku.equals("criptoo_premium") && mPurchase.state.equals(Purchase.State.PURCHASED)) {
                    if (getContext() != null)
                        new SharedPrefUtil(getContext()).saveBoolean("criptoo_premium", true);
                    mBinding.tvBuySubtitle.setVisibility(View.INVISIBLE);
                    mBinding.ivBuy.setText(R.string.prefernece_premium_already);
                    // Disabled explicitly, since PurchaseListener.onSuccess disabled it only
                    // provisionally.
                    mBinding.ivBuy.setEnabled(false);

                } else if (mPurchase.sku.equals("criptoo_premium") && !mPurchase.state.equals(Purchase.State.PURCHASED)) {
                    if (getContext() != null)
                        new SharedPrefUtil(getContext()).saveBoolean("criptoo_premium", false);
                    mBinding.ivBuy.setEnabled(true);
                }
            } else {
                // No confirmed purchase, so buying is offered again.
                mBinding.ivBuy.setEnabled(true);
            }

        }
    }
}
