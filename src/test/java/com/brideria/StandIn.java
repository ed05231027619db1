package com.brideria;

import static com.brideria.StartTour.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.brideria.activity.LoginActivity;
import com.brideria.activity.MainActivity;
import com.brideria.activity.R;
import com.brideria.config.ServerConfig;
import com.brideria.fragment.CommisionFragment;
import com.brideria.fragment.HomeFragment;
import com.brideria.fragment.MyInfoFragment2;
import com.brideria.fragment.ProductListFragment;
import com.brideria.standin.StandInServer;
import com.brideria.user.UserSession;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The stand-in server as a test class's rule: started for each test with ServerConfig.transEntryUrl pointed at it;
 * after the test (and the class's own @After) the dialogs left shown are closed, the URL is put back, the user
 * signed out and the server stopped. The URL and the signed-in user are static: later tests in this sandbox get
 * them as they were.
 */
public class StandIn extends StandInServer implements TestRule {

	private boolean freshTabs;

	/** Also forgets Main's tabs after each test: they are kept in statics, so a later Main starts as after a new start. */
	public StandIn freshTabs() {
		freshTabs = true;
		return this;
	}

	@Override
	public Statement apply(Statement test, Description description) {
		return new Statement() {
			@Override
			public void evaluate() throws Throwable {
				start();
				String url = ServerConfig.transEntryUrl;
				ServerConfig.transEntryUrl = url();
				try {
					test.evaluate();
				} finally {
					StartTour.closeDialogs();
					ServerConfig.transEntryUrl = url;
					UserSession.getInstance().logout();
					stop();
					if (freshTabs) {
						for (Class<?> tab : new Class<?>[] { HomeFragment.class, ProductListFragment.class,
								CommisionFragment.class, MyInfoFragment2.class }) {
							ReflectionHelpers.setStaticField(tab, "instance", null);
						}
					}
				}
			}
		};
	}

	/** Types the phone and password on the sign-in screen and taps its button. */
	public static LoginActivity signIn(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.login_useridEdittext)).setText(phone);
		((EditText) login.findViewById(R.id.login_passwordEdittext)).setText(password);
		login.findViewById(R.id.login_loginbt).performClick();
		return login;
	}

	/** Signs in on LoginActivity from its manifest entry, which keeps the stand-in's token: Main's intent. */
	public static Intent signIn(String phone, String password) throws Exception {
		LoginActivity login = signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, password);
		Intent main = await(() -> shadowOf(login).getNextStartedActivity(), 10);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return main;
	}
}
