/*
 * Checks that CompanyProfileActivity's back view finishes the screen, built with Robolectric and
 * no intent.
 */
package com.brideria.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompanyProfileActivityTest {

	@Test
	public void backViewClosesTheScreen() {
		CompanyProfileActivity activity = Robolectric.buildActivity(CompanyProfileActivity.class).setup().get();
		assertFalse(activity.isFinishing());
		// The click on the back view alone must put the activity into finishing.
		activity.findViewById(R.id.walletfinacinglist_navback).performClick();
		assertTrue(activity.isFinishing());
	}
}
