/*
 * Shows a localized rating prompt with three buttons and owns the preferences store that its
 * button handlers write to. The constructor opens the private "AppRater" preferences file from the
 * given activity. showRatingDialog then picks a five-string set from the device language, builds
 * an AlertDialog, and gives each button a listener holding this instance. Those listeners reach
 * back through the public prefs and activity fields, which the constructor always sets before any
 * dialog can be shown. A choice is recorded only when a button is pressed.
 */
package apprater;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

/**
 * One instance can show the dialog any number of times; each call builds a new dialog and new
 * listeners, all sharing the same prefs field.
 */
public final class AppRater {
    /**
     * Host activity, used as the dialog's context and read by ReviewFlowListener when it launches
     * the in-app review; held for the whole life of this object.
     */
    public final MainActivity activity;
    /**
     * Handle to the "AppRater" preferences file, opened once in the constructor; the never and
     * remind-later listeners write their keys through it with apply.
     */
    public final SharedPreferences prefs;

    public AppRater(MainActivity activity) {
        // Fails fast with an exception naming the parameter if activity is null, before any field
        // is assigned.
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        // MODE_PRIVATE limits the file to this app; opening the same name again gives the same
        // store, so values written through one AppRater are seen by another in the same process.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AppRater", Context.MODE_PRIVATE);
        // Guards against a null store so prefs can be used as non-null everywhere else.
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "activity.getSharedPreferences(\"AppRater\", 0)");
        this.prefs = sharedPreferences;
    }

    /**
     * Must run on the main thread, like any Android dialog. Nothing here reads prefs first, so the
     * caller decides whether the prompt should appear at all.
     */
    public final void showRatingDialog() {
        // Only the language part of the default locale is used and the region is dropped: fr_CA
        // and fr_FR both yield "fr" and select the same texts.
        String language = Locale.getDefault().getLanguage();
        // Five slots in a fixed order: title, message, then the positive, negative and neutral
        // button labels, matching the indexes read after the switch.
        String[] texts;
        // A null language gets the same English set as an unknown code.
        if (language != null) {
            // The string switch compares exact, case-sensitive codes; a language with no case
            // here, such as "en" or "nl", reaches default.
            switch (language) {
                // Every case must fill all five slots; a shorter array would make the index reads
                // below throw ArrayIndexOutOfBoundsException.
                case "cs":
                    texts = new String[]{"Ohodnotit aplikaci", "Pokud se V\u00e1m aplikace l\u00edb\u00ed, r\u00e1di bychom V\u00e1s poprosili o jej\u00ed ohodnocen\u00ed. Nezabere to v\u00edce ne\u017e minutu. D\u011bkujeme za Va\u0161i podporu!", "Ohodnotit nyn\u00ed", "Pozd\u011bji", "Ne, d\u00edky"};
                    break;
                case "de":
                    texts = new String[]{"Bewerte diese App", "Falls dir diese App gef\u00e4llt, k\u00f6nntest du dir bitte einen Moment Zeit nehmen, sie zu bewerten? Es dauert nicht l\u00e4nger als eine Minute. Vielen Dank f\u00fcr deine Unterst\u00fctzung!", "Jetzt bewerten", "Sp\u00e4ter erinnern", "Nein, danke"};
                    break;
                case "es":
                    texts = new String[]{"Valorar la aplicaci\u00f3n", "Si te ha gustado la aplicaci\u00f3n, \u00bfte importar\u00eda valorarla? No te llevar\u00e1 m\u00e1s de un minuto. \u00a1Gracias por tu apoyo!", "Valorar ahora", "Recu\u00e9rdamelo m\u00e1s tarde", "\u00a1No, gracias!"};
                    break;
                case "eu":
                    texts = new String[]{"Puntuatu app hau", "App hau gustoko baduzu, tartetxo batean puntuatu nahiko zenuke? Minutu batean baino azkarrago egiten da. Eskerrik asko zure laguntzagatik!", "Puntuatu orain", "Galdetu geroago", "Ez, eskerrik asko"};
                    break;
                case "fa":
                    texts = new String[]{"\u0628\u0647 \u0627\u067e \u0627\u0645\u062a\u064a\u0627\u0632 \u062f\u0647\u064a\u062f", "\u0627\u06af\u0631 \u0627\u0632 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u064a\u0646 \u0627\u067e \u0644\u0630\u062a \u0645\u064a \u0628\u0631\u064a\u062f \u062f\u0631\u0635\u0648\u0631\u062a \u0627\u0645\u0643\u0627\u0646 \u0628\u0647 \u0645\u0627 \u0627\u0645\u062a\u064a\u0627\u0632 \u062f\u0647\u064a\u062f . \u0628\u064a\u0634\u062a\u0631 \u0627\u0632 \u0686\u0646\u062f \u062f\u0642\u064a\u0642\u0647 \u0632\u0645\u0627\u0646 \u0646\u0645\u064a \u0628\u0631\u062f. \u0645\u0645\u0646\u0648\u0646 \u0627\u0632 \u062d\u0645\u0627\u062a \u0634\u0645\u0627.", "\u0627\u0644\u0627\u0646 \u0627\u0645\u062a\u064a\u0627\u0632 \u0645\u064a \u062f\u0647\u0645", "\u0628\u0639\u062f\u0627 \u064a\u0627\u062f \u0622\u0648\u0631\u064a \u0643\u0646", "\u0646\u0647 \u0645\u0645\u0646\u0648\u0646"};
                    break;
                case "fr":
                    texts = new String[]{"Evaluation de l'application", "Vous aimez notre application, voulez-vous prendre un moment pour l'\u00e9valuer ? Cela ne vous prendra pas plus d'une minute. Merci de votre soutien !", "\u00c9valuer maintenant", "Me rappeler plus tard", "Non, merci"};
                    break;
                case "it":
                    texts = new String[]{"Vota quest'app", "Se ti piace usare quest'app, ti dispiacerebbe trovare un momento per votarla? Non richiede pi\u00f9 di un minuto. Grazie per il tuo supporto!", "Votala adesso", "Ricordamelo pi\u00f9 tardi", "No, Grazie"};
                    break;
                // Java's Locale reports some languages under older codes, so this case must use
                // the exact form getLanguage returns, not a newer equivalent, or it is never
                // reached.
                case "iw":
                    texts = new String[]{"\u05d3\u05e8\u05d2\u05d9 \u05d0\u05ea \u05d4\u05d0\u05e4\u05dc\u05e7\u05e6\u05d9\u05d4", "\u05d0\u05dd \u05d0\u05ea \u05e0\u05d4\u05e0\u05d9\u05ea \u05de\u05d4\u05e9\u05d9\u05de\u05d5\u05e9 \u05d1\u05d0\u05e4\u05dc\u05d9\u05e7\u05e6\u05d9\u05d4, \u05de\u05d4 \u05d3\u05e2\u05ea\u05da \u05dc\u05d3\u05e8\u05d2 \u05d0\u05d5\u05ea\u05d4? \u05d6\u05d4 \u05dc\u05d0 \u05d9\u05d9\u05e7\u05d7 \u05d9\u05d5\u05ea\u05e8 \u05de\u05d3\u05e7\u05d4. \u05ea\u05d5\u05d3\u05d4 \u05e2\u05dc \u05d4\u05ea\u05de\u05d9\u05db\u05d4!", "\u05d3\u05e8\u05d2\u05d9 \u05db\u05e2\u05ea", "\u05d0\u05d7\u05e8 \u05db\u05da", "\u05dc\u05d0 \u05ea\u05d5\u05d3\u05d4"};
                    break;
                case "ja":
                    texts = new String[]{"\u30a2\u30d7\u30ea\u306e\u8a55\u4fa1", "\u3053\u306e\u30a2\u30d7\u30ea\u3092\u304a\u4f7f\u3044\u9802\u304d\u5927\u5909\u3042\u308a\u304c\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\u3082\u3057\u3088\u308d\u3057\u3051\u308c\u30701\u5206\u7a0b\u3067\u6e08\u307f\u307e\u3059\u306e\u3067\u3001\u3053\u306e\u30a2\u30d7\u30ea\u306e\u8a55\u4fa1\u3092\u304a\u9858\u3044\u3057\u307e\u3059\u3002\u3054\u5354\u529b\u611f\u8b1d\u3044\u305f\u3057\u307e\u3059\uff01", "\u4eca\u3059\u3050\u8a55\u4fa1\u3059\u308b", "\u5f8c\u3067\u3059\u308b", "\u3044\u3048\u3001\u7d50\u69cb\u3067\u3059"};
                    break;
                case "ko":
                    texts = new String[]{"\uc571\uc758 \ud3c9\uac00", "\uc774 \uc751\uc6a9 \ud504\ub85c\uadf8\ub7a8\uc744 \uc0ac\uc6a9\ud558\uc154\uc57c \ub300\ub2e8\ud788 \uac10\uc0ac\ud569\ub2c8\ub2e4. \ub9cc\uc57d \uad1c\ucc2e \uc73c\uc2dc\uba74 1 \ubd84 \uc815\ub3c4\ub85c \ub05d\ub098\uae30 \ub54c\ubb38\uc5d0\uc774 \uc751\uc6a9 \ud504\ub85c\uadf8\ub7a8\uc758 \ud3c9\uac00\ub97c \ubd80\ud0c1\ub4dc\ub9bd\ub2c8\ub2e4. \ub3c4\uc640 \uc8fc\uc154\uc11c \uac10\uc0ac\ud569\ub2c8\ub2e4!", "\uc9c0\uae08 \ud3c9\uac00", "\ub098\uc911\uc5d0\ud558\ub294", "\uc544\ub2c8, \uad1c\ucc2e\uc544\uc694"};
                    break;
                case "pl":
                    texts = new String[]{"Oce\u0144 aplikacj\u0119", "Je\u015bli podoba Ci ta si\u0119 aplikacja, to czy po\u015bwi\u0119cisz chwil\u0119, aby j\u0105 oceni\u0107? Nie zajmie Ci to d\u0142u\u017cej ni\u017c minut\u0119. Dzi\u0119kujemy za Twoje wsparcie!", "Oce\u0144 teraz", "Przypomnij mi p\u00f3\u017aniej", "Nie, dzi\u0119kuj\u0119"};
                    break;
                case "pt":
                    texts = new String[]{"Avaliar a aplica\u00e7\u00e3o", "Gosta da aplica\u00e7\u00e3o? Ent\u00e3o n\u00e3o se importaria de a avaliar? N\u00e3o demora mais do que um minuto. Obrigado pelo seu apoio!", "Avaliar agora", "Mais tarde", "N\u00e3o, Obrigado"};
                    break;
                case "ru":
                    texts = new String[]{"\u041e\u0446\u0435\u043d\u0438\u0442\u0435 \u044d\u0442\u043e \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435", "\u0415\u0441\u043b\u0438 \u0432\u0430\u043c \u043d\u0440\u0430\u0432\u0438\u0442\u0441\u044f \u044d\u0442\u043e \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u043d\u0435 \u0437\u0430\u0431\u0443\u0434\u044c\u0442\u0435 \u043e\u0446\u0435\u043d\u0438\u0442\u044c \u0435\u0433\u043e \u0432 Google Play, \u044d\u0442\u043e \u043f\u043e\u0442\u0440\u0435\u0431\u0443\u0435\u0442 \u043d\u0435 \u0431\u043e\u043b\u0435\u0435 \u043c\u0438\u043d\u0443\u0442\u044b \u0432\u0430\u0448\u0435\u0433\u043e \u0432\u0440\u0435\u043c\u0435\u043d\u0438. \u0421\u043f\u0430\u0441\u0438\u0431\u043e \u0437\u0430 \u0432\u0430\u0448\u0443 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0443!", "\u041e\u0446\u0435\u043d\u0438\u0442\u044c \u0441\u0435\u0439\u0447\u0430\u0441", "\u041d\u0430\u043f\u043e\u043c\u043d\u0438\u0442\u044c \u043f\u043e\u0437\u0436\u0435", "\u041d\u0435\u0442, \u0441\u043f\u0430\u0441\u0438\u0431\u043e"};
                    break;
                case "tr":
                    texts = new String[]{"Bu uygulamaya puan verin", "E\u011fer bu uygulamay\u0131 be\u011fendiyseniz birka\u00e7 dakikan\u0131z\u0131 ay\u0131rarak puan verir miydiniz? Bir dakikadan fazla s\u00fcrmeyecek. Deste\u011finiz i\u00e7in te\u015fekk\u00fcr ederiz!", "Puan ver", "Belki daha sonra", "Hay\u0131r"};
                    break;
                case "uk":
                    texts = new String[]{"\u041e\u0446\u0456\u043d\u0456\u0442\u044c \u0446\u0435\u0439 \u0434\u043e\u0434\u0430\u0442\u043e\u043a", "\u042f\u043a\u0449\u043e \u0432\u0430\u043c \u043f\u043e\u0434\u043e\u0431\u0430\u0454\u0442\u044c\u0441\u044f \u0446\u0435\u0439 \u0434\u043e\u0434\u0430\u0442\u043e\u043a - \u043d\u0435 \u0437\u0430\u0431\u0443\u0434\u044c\u0442\u0435 \u043e\u0446\u0456\u043d\u0438\u0442\u0438 \u0439\u043e\u0433\u043e \u0443 Google Play, \u0446\u0435 \u0437\u0430\u0439\u043c\u0435 \u043b\u0438\u0448\u0435 \u0445\u0432\u0438\u043b\u0438\u043d\u0443 \u0432\u0430\u0448\u043e\u0433\u043e \u0447\u0430\u0441\u0443. \u0414\u044f\u043a\u0443\u0454\u043c\u043e \u0437\u0430 \u0432\u0430\u0448\u0443 \u043f\u0456\u0434\u0442\u0440\u0438\u043c\u043a\u0443!", "\u041e\u0446\u0456\u043d\u0438\u0442\u0438 \u0437\u0430\u0440\u0430\u0437", "\u041d\u0430\u0433\u0430\u0434\u0430\u0442\u0438 \u043f\u0456\u0437\u043d\u0456\u0448\u0435", "\u041d\u0456, \u0434\u044f\u043a\u0443\u044e"};
                    break;
                case "vi":
                    texts = new String[]{"\u0110\u00e1nh gi\u00e1 \u1ee9ng d\u1ee5ng", "N\u1ebfu b\u1ea1n th\u00edch \u1ee9ng d\u1ee5ng n\u00e0y, b\u1ea1n c\u00f3 th\u1ec3 vui l\u00f2ng b\u1ecf ra ch\u00fat \u00edt th\u1eddi gian \u0111\u1ec3 \u0111\u00e1nh gi\u00e1 n\u00f3? B\u1ea1n s\u1ebd ch\u1ec9 m\u1ea5t kho\u1ea3ng 1 ph\u00fat \u0111\u1ec3 th\u1ef1c hi\u1ec7n. C\u1ea3m \u01a1n v\u00ec \u0111\u00e3 \u1ee7ng h\u1ed9!", "\u0110\u00e1nh gi\u00e1 ngay", "Nh\u1eafc l\u1ea1i sau", "Kh\u00f4ng, c\u1ea3m \u01a1n"};
                    break;
                case "zh":
                    texts = new String[]{"\u7d66\u4e94\u9846\u661f\u8a55\u50f9\u7684\u9f13\u52f5\uff1f", "\u5982\u679c\u4f60\u559c\u6b61\u9019\u500b App\uff0c\u5e0c\u671b\u4f60\u80fd\u7d66\u4e88\u4e94\u9846\u661f\u7684\u8a55\u50f9\uff0c\u8b93\u66f4\u591a\u4eba\u4e0b\u8f09\u4f7f\u7528\u5b83\uff01", "\u7d66\u4e94\u9846\u661f", "\u7a0d\u5019\u63d0\u9192\u6211", "\u4e0d\uff0c\u8b1d\u8b1d"};
                    break;
                // Any code not listed above, for example "en" from en_US, lands here and shows the
                // English strings.
                default:
                    texts = new String[]{"Rate this app", "If you enjoy playing this app, would you mind taking a moment to rate it? It won't take more than a minute. Thanks for your support!", "Rate It Now", "Remind Me Later", "No, Thanks"};
                    break;
            }
        } else {
            // Same English array as the default case; changing one English text means changing
            // both copies.
            texts = new String[]{"Rate this app", "If you enjoy playing this app, would you mind taking a moment to rate it? It won't take more than a minute. Thanks for your support!", "Rate It Now", "Remind Me Later", "No, Thanks"};
        }

        // The dialog theme comes from the app's style resources, and the activity context attaches
        // the dialog to that activity's window.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AppRaterDialogTheme);
        builder.setTitle(texts[0]);
        builder.setMessage(texts[1]);
        // The positive button starts the rate-now path; like the others, its listener gets this
        // instance so it can use prefs and activity.
        builder.setPositiveButton(texts[2], new RateNowClickListener(this));
        // The negative button stores the current time under "lastRemindMeLater"; pressing it on a
        // later prompt overwrites the earlier time.
        builder.setNegativeButton(texts[3], new RemindLaterClickListener(this));
        // The neutral button stores showRater as false; repeated presses just rewrite the same
        // value.
        builder.setNeutralButton(texts[4], new NeverRateClickListener(this));
        // AlertDialog dismisses itself after any button click. Closing it with back or an outside
        // touch calls none of the listeners, so nothing is saved in that case.
        builder.create().show();
    }
}
