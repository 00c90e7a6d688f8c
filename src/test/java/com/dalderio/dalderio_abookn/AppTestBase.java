package com.dalderio.dalderio_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.UniversityServer;

/** Starts the server replacement for each test and drives the app's own start and login. */
public abstract class AppTestBase {
	UniversityServer server;

	@Before
	public void startServer() throws Exception {
		server = new UniversityServer(UniversityServer.load("stubs/data.json"));
		server.start();
		Xidstory_main.logouttime = 0;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper, where loopj delivers its callbacks, until done holds. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	static Intent nextStarted(Activity from, Class<?> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The app's start: Xidstory_main opens loginActivity, which logs in with id and pass. */
	static Xidstory_main startLoggedIn(String id, String pass) throws InterruptedException {
		Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
		final loginActivity login = Robolectric.buildActivity(loginActivity.class, nextStarted(main, loginActivity.class)).setup().get();
		((EditText) login.findViewById(R.id.idedit)).setText(id);
		((EditText) login.findViewById(R.id.passedit)).setText(pass);
		login.findViewById(R.id.loginbutton).performClick();
		idleUntil(login::isFinishing);
		return main;
	}
}
