// Stand-in for the payment gateway SDK's constants: the checkout screen's analytics events.
package pay.sdk.core.model;

public class PaymentConstants {

    public enum Event {
        WEBVIEW_CHECKOUT_OPENED, NAV_BACK_PRESS, NB_LOGIN_TRIG, SET_SAVED_CUST_ID, CUST_ID_RESTORED, CUST_ID_UI_SHOWN
    }
}
