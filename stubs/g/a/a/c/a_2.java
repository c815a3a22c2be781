package g.a.a.c;

import android.content.Context;

/**
 * Stand-in for the browser's HTTP client, called under the obfuscated name g.a.a.c.a_2 (no registry
 * serves it). AppModule builds it from the application context; the code calls nothing else on it.
 */
public class a_2 {

    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }
}
