package com.nortabex.trader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void opensTheScanViewWithNothingStored() {
		NortaBexBitcoinTraderActivity activity = Robolectric.buildActivity(NortaBexBitcoinTraderActivity.class).setup().get();
		assertEquals("true", String.valueOf(activity.getTiContext().eval("Titanium.UI.windows[0] == topWindow && topWindow.children.indexOf(scanAPIView) >= 0")));
	}
}
