package go.reseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import go.reseller.Singleton.Constants;
import go.reseller.models.PrefUtils;
import go.reseller.models.User;
import stubs.backend.ShopBackend;

/**
 * The stand-in shop backend for the tests: one per test JVM, started on a free port of
 * 127.0.0.1, with the app's one server setting pointed at it.
 */
public final class TestBackend {
    private static ShopBackend backend;
    private static int phones;

    private TestBackend() {
    }

    public static synchronized ShopBackend start() {
        try {
            if (backend == null) {
                backend = ShopBackend.start(0);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Constants.MAIN_URL = backend.url();
        Constants.BASE_URL = backend.url();
        try { // FileProvider keeps its folders for the process, and each test has its own
            java.lang.reflect.Field folders = FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((java.util.Map<?, ?>) folders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return backend;
    }

    /**
     * Requests run on background threads and answer on the main looper: runs the looper until
     * the condition holds, or fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Binds the list's row at that position to a new holder, as the list would show it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Binds one holder to a card with three images, then to one with a single image, then back: a
     * recycled row shows no picture of the last card, and its third slot again.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void assertRecycles(RecyclerView list, int threeImages, int oneImage) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, threeImages);
        ImageView second = holder.itemView.findViewById(R.id.grid_image2);
        second.setImageDrawable(new ColorDrawable(Color.RED)); // as its load lands
        adapter.bindViewHolder(holder, oneImage);
        assertNull(second.getDrawable());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.layoutimage3).getVisibility());
        adapter.bindViewHolder(holder, threeImages);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.layoutimage3).getVisibility());
    }

    /** Makes the package manager list an app as installed, such as WhatsApp for a share. */
    public static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A phone number that no test has used yet. */
    public static synchronized String freshPhone() {
        return "7" + String.format("%09d", (System.nanoTime() / 1000 + phones++) % 1000000000L);
    }

    /** Signs a new phone up on the backend and stores the user as OTPActivity does; its id. */
    public static String signIn() {
        return signIn(freshPhone());
    }

    public static String signIn(String phone) {
        post("signup_try.php", "key", "go", "phone", phone, "reference_code", "");
        String answer = post("signup_try_check.php", "key", "go", "phone", phone, "otp", backend.otp(phone));
        User user = new Gson().fromJson(answer, User.class);
        PrefUtils.setuser(user, RuntimeEnvironment.getApplication());
        PrefUtils.setlogin("0", RuntimeEnvironment.getApplication());
        return user.getUser().get(0).getUser_id();
    }

    /**
     * From now on the script answers as it does to these fields, but with no "mrp", no
     * "imagearray" and the text "null" as "ship_charge" on its first product;
     * {@code backend.answer(script, 0, null)} restores it.
     */
    public static void answerFirstProductBare(String script, String... fields) {
        JsonObject reply = JsonParser.parseString(post(script, fields)).getAsJsonObject();
        JsonObject first = reply.getAsJsonArray("product").get(0).getAsJsonObject();
        first.remove("mrp");
        first.remove("imagearray");
        first.addProperty("ship_charge", "null");
        backend.answer(script, 200, reply.toString());
    }

    /** Posts a form (name, value, name, value, ...) to one of the backend's scripts; the answer. */
    public static String post(String script, String... fields) {
        StringBuilder form = new StringBuilder();
        try {
            for (int i = 0; i < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + "/wsreseller/" + script).openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
