/*
 * Checks the history screens through the app's JavaScript: the BTC and USD tables after a trade, a
 * voucher row's QR code and its share intent, and the live page of recent trades. Each test logs
 * in as demo against a fresh exchange and makes its own trade or voucher first. The expected rows
 * therefore follow from the sample state plus that one step.
 */
package com.nortabex.trader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Shadows;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class HistoryTest extends AppTestCase
{
	String rows(String table) {
		// Takes the second child label of each row in the table's first section and joins them
		// with "|", so row order is part of what the tests compare.
		return js(table + ".data[0].rows.map(function (r) { return r.children[1].text; }).join('|')");
	}

	void buyOne() {
		// One BTC at $10.5 fills at once against the sample book; button 0 dismisses the order
		// dialog.
		js("Titanium.UI.tap(buyLink); buyAmount.value = '1'; buyPrice.value = '10.5'; Titanium.UI.tap(buyNow)");
		press(0);
	}

	@Test
	public void listsTheBtcAndUsdHistoryAndRefreshes() {
		login(DEMO, "1234");
		js("Titanium.UI.tap(historyLink)");
		assertEquals("Deposit (\u0e3f10)\n 1K5eFbNQZhJ9evo7wWqW5zELPAN6CDrZ27", rows("historyTableBTC"));
		buyOne();
		js("Titanium.UI.tap(historyLink); Titanium.UI.tap(historyRefresh)");
		// Rows are newest first: the fee, 0.65% of 1 BTC = 0.0065, then the purchase, then the
		// sample deposit.
		assertEquals("Trade fee (\u0e3f-0.0065)\n 0.65% of 1 BTC|BTC bought (\u0e3f1)\n 1 BTC at $10.5|Deposit (\u0e3f10)\n 1K5eFbNQZhJ9evo7wWqW5zELPAN6CDrZ27", rows("historyTableBTC"));
		js("Titanium.UI.tap(usdLink)");
		// On the USD side the purchase costs 1 × 10.5 = $10.5; tapping usdLink also swaps the
		// shown table for the USD one.
		assertEquals("true BTC bought ($-10.5)\n 1 BTC at $10.5|Initial deposit ($1000)", js("historyView == historyTableUSD") + " " + rows("historyTableUSD"));
	}

	@Test
	public void aVoucherRowShowsTheCodesQrAndSharesIt() throws Exception {
		login(DEMO, "1234");
		js("Titanium.UI.tap(voucherLink); voucherUSDAmount.value = '5'; Titanium.UI.tap(voucherUSDNow)");
		// The code is the first dialog's message and is read before the dialog is dismissed.
		String code = js("Titanium.UI.dialogs[0].message");
		press(0);
		js("Titanium.UI.tap(historyLink); Titanium.UI.tap(usdLink)");
		// Row 0 is the newest USD event, the $5 voucher just made.
		js("Titanium.UI.tap(historyTableUSD, 0)");
		assertEquals("Voucher: " + code, dialog());
		// Button 0 opens a window with the code's QR image; that image is fetched by its URL and
		// decoded with ZXing, which must give the code back.
		press(0);
		BufferedImage image;
		try (InputStream in = new URL(js("Titanium.UI.windows[Titanium.UI.windows.length - 1].children[0].image")).openStream()) {
			image = ImageIO.read(in);
		}
		int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
		assertEquals(code, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
		activity.onBackPressed();
		js("Titanium.UI.tap(historyTableUSD, 0)");
		// After back closes the QR window, button 1 shares the code: the app starts a chooser that
		// wraps a plain-text send intent.
		press(1);
		Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER + " Send Voucher Code", chooser.getAction() + " " + chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals(Intent.ACTION_SEND + " text/plain " + code, send.getAction() + " " + send.getType() + " " + send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theLiveTabShowsTheLivePageWithATradeMadeBefore() throws Exception {
		login(DEMO, "1234");
		buyOne();
		js("Titanium.UI.tap(liveLink)");
		// The live window must be both the active one and attached to the main window.
		assertEquals("true", js("activeWindow == liveWindow && mainWindow.children.indexOf(liveWindow) >= 0"));
		String page;
		try (InputStream in = new URL(js("liveWindow.url")).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The page lists amount and price as plain cells, so the earlier purchase appears as 1 and
		// 10.5; the whole page is the failure message.
		assertTrue(page, page.contains("<td>1</td><td>10.5</td>"));
	}
}
