/*
 * Static helpers shared by the screens' menus. Premium checks, paywall, restore, banner and
 * back-press handling delegate to PremiumHelper. About, terms, privacy, rate, share and support
 * build Android dialogs or intents. Feedback runs through a DialogFragment, which the framework
 * can recreate, so its theme travels in the arguments Bundle rather than in a field.
 */
package premium;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bratator.namegenerator.R;
import com.zipoapps.premiumhelper.PremiumHelper;

import logging.ErrorLogger;

/**
 * The menu actions of all three screens, and the premium gate. Billing and ads hand on to the
 * monetization SDK, PremiumHelper.
 */
public class PremiumUtils {

	public static boolean isPremium() {
		return PremiumHelper.B().isPremium();
	}

	public static void openPaywall(Activity activity, String source) {
		PremiumHelper.B().showPaywall(activity, source);
	}

	public static void restorePurchases(Activity activity) {
		PremiumHelper.B().restorePurchases(activity);
	}

	public static void loadBanner(Activity activity) {
		PremiumHelper.B().loadBanner(activity);
	}

	public static boolean allowBackPress(Activity activity) {
		return PremiumHelper.B().allowBackPress(activity);
	}

	// A copied name is a moment for the SDK's interstitial ad.
	public static void onNameCopied(Activity activity) {
		PremiumHelper.B().d0(activity);
	}

	public static void openAbout(Activity activity) {
		// The empty default lets the dialog still show, with a blank version, if the package
		// lookup fails.
		String version = "";
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException exception) {
			ErrorLogger.log(exception);
		}
		// A null button listener still dismisses the dialog when OK is tapped.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(activity.getString(R.string.version, version))
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	public static void openTerms(Activity activity) {
		view(activity, activity.getString(R.string.terms_url));
	}

	public static void openPrivacyPolicy(Activity activity) {
		view(activity, activity.getString(R.string.privacy_url));
	}

	public static void rateApp(Activity activity) {
		// Builds a store URI from this app's package name and opens it through view.
		view(activity, "market://details?id=" + activity.getPackageName());
	}

	public static void shareApp(Activity activity) {
		// The shared text is the app name plus a store link for this package. createChooser makes
		// the system show its app picker each time, with the real intent nested inside it.
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
				activity.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share)));
	}

	public static void contactSupport(Activity activity) {
		activity.startActivity(supportEmail(activity));
	}

	public static void showFeedbackDialog(FragmentManager fragmentManager) {
		// -1 makes FeedbackDialog use the default dialog theme.
		openFeedback(fragmentManager, -1);
	}

	// theme: the dialog's theme, or -1 for the default one.
	public static void openFeedback(FragmentManager fragmentManager, int theme) {
		FeedbackDialog dialog = new FeedbackDialog();
		Bundle arguments = new Bundle();
		// Kept in arguments because a recreated fragment is rebuilt with its arguments through its
		// no-argument constructor, while fields would be lost.
		arguments.putInt("theme", theme);
		dialog.setArguments(arguments);
		// The tag "feedback" lets the fragment be found again through the FragmentManager.
		dialog.show(fragmentManager, "feedback");
	}

	private static void view(Activity activity, String uri) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	private static Intent supportEmail(Context context) {
		// SENDTO with a mailto URI limits the choice to email apps, with the app name as subject.
		// contactSupport sends it bare, and the feedback dialog adds the typed body.
		return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.support_email)))
				.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
	}

	// The user types feedback; Send mails it to support, and an empty text only closes the dialog.
	public static class FeedbackDialog extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// requireArguments throws if the dialog was shown without the Bundle that openFeedback
			// attaches.
			int theme = requireArguments().getInt("theme");
			EditText feedback = new EditText(requireContext());
			// A theme id of 0 makes the builder use the context's default alert theme, which is
			// why -1 is turned into 0.
			return new AlertDialog.Builder(requireContext(), theme == -1 ? 0 : theme)
					.setTitle(R.string.feedback)
					.setView(feedback)
					.setPositiveButton(R.string.send, (dialog, which) -> {
						// The text is read when Send is tapped, not when the dialog is built.
						String text = feedback.getText().toString();
						if (!text.isEmpty()) {
							// Started from the fragment's host activity. The dialog closes after
							// the positive button whether or not a mail was sent.
							startActivity(supportEmail(requireContext()).putExtra(Intent.EXTRA_TEXT, text));
						}
					})
					.create();
		}
	}
}
