package payment.sdk.internal.data.remote.api;

/** For tests only: switches the payment gateway stand-in to answer paid, or back to unpaid. */
public final class TestGateway {

    private TestGateway() {
    }

    public static void setPaid(boolean paid) {
        PaymentApi.paidForTests = paid;
    }
}
