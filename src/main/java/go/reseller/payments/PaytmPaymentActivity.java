package go.reseller.payments;

import android.widget.TextView;

import go.reseller.R;

/**
 * Paying the seller by wallet: shows the wallet ("provider": PayTm, GooglePay or PhonePe) and the
 * seller's number on it ("mobile"), then uploads the payment proof as BankTransferActivity does.
 */
public class PaytmPaymentActivity extends BankTransferActivity {

    @Override
    protected int layout() {
        return R.layout.activity_paytm_payment;
    }

    @Override
    protected void showPayee(TextView title) {
        String provider = getIntent().getStringExtra("provider");
        title.setText(getString(R.string.proof_wallet_title, provider));
        tvPayee.setText(getString(R.string.proof_wallet, provider, getIntent().getStringExtra("mobile")));
    }
}
