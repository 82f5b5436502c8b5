// app.js: the app's start script. It holds the settings, the state and the shared functions that the
// screens read, then includes the screens; topWindow comes last, as it opens the login window.

// ---- settings ----
var VERSION_NUMBER = Titanium.App.version;
var HTTP_TIMEOUT = 30000;
// Idle time in ms before the user is logged out.
var USER_TIMEOUT = 300000;
// Rows a depth or history page shows.
var NUM_ROWS = 20;
// The exchange's address: the replacement on this machine.
var EXCHANGE_URL = 'http://127.0.0.1:8470/';
var sites = {};
(function (names) {
	for (var i = 0; i < names.length; i++) sites[names[i]] = EXCHANGE_URL + names[i];
})(['info', 'ticker', 'live', 'getDepth', 'getOrders', 'buyBTC', 'sellBTC', 'cancelOrder', 'getActivityUSD',
	'getActivityBTC', 'withdrawBTC', 'getAddress', 'createVoucher', 'redeemVoucher', 'createInvoice', 'payInvoice']);
sites.qr = EXCHANGE_URL + 'qr?data=';

// ---- state ----
var params = {};
var balance = { btcs: 0, usds: 0 };
var ticker = { last: 0, high: 0, low: 0, vwap: 0, vol: 0, buy: 0, sell: 0 };
var orders = [];
var rights = {};
var gotDepth = 0, gotHistoryBTC = 0, gotHistoryUSD = 0;
var g = false;
var cTimeout = null;
var lastNonce = 0;

var actInd = Titanium.UI.createActivityIndicator({ message: '' });

// ---- shared functions ----
// onerror handlers pass the event, whose error is the message.
function alertDialog(title, message) {
	if (message != null && typeof message == 'object') message = message.error;
	Titanium.UI.createAlertDialog({ title: title, message: strip_tags(String(message)), buttonNames: ['OK'] }).show();
}

// Rises with every request, as the exchange asks of each key.
function nonce() {
	lastNonce = Math.max(lastNonce + 1, new Date().getTime() * 1000);
	return lastNonce;
}

function signData(data) {
	return b64_hmac_sha512(soSecret, data);
}

// Posts "nonce=N" and the fields, signed, as the transfer, voucher and merchant screens do; a
// successful answer goes to done.
function postSigned(url, message, fields, done) {
	actInd.message = message;
	actInd.show();
	var client = Titanium.Network.createHTTPClient({ timeout: HTTP_TIMEOUT });
	client.onerror = function (e) {
		actInd.hide();
		alertDialog('Error', e);
	};
	var body = 'nonce=' + nonce() + fields;
	client.open('POST', url);
	client.setRequestHeader('Rest-Key', api);
	client.setRequestHeader('Rest-Sign', signData(body));
	client.onload = function () {
		if (client.status == '200' && client.readyState == 4) {
			var response = JSON.parse(client.responseText);
			if (response.error == null) {
				done(response);
			} else {
				alertDialog('Error', response.error);
			}
		}
		actInd.hide();
	};
	client.send(body);
}

function setRights(Rights) {
	rights = {};
	for (var i = 0; i < Rights.length; i++) rights[Rights[i]] = true;
}

function setTicker(response) {
	ticker = response.ticker;
}

function setBalance(response) {
	balance.btcs = response.btcs;
	balance.usds = response.usds;
}

function setOrders(response) {
	orders = response.orders;
}

function reloadMain() {
	balanceInfoBTC.text = '\u0e3f' + realNumber(balance.btcs);
	balanceInfoUSD.text = '$' + realNumber(balance.usds);
	balanceUser.text = params.name + '';
	tickerLast_.text = '$' + ticker.last;
	tickerHigh_.text = '$' + ticker.high;
	tickerLow_.text = '$' + ticker.low;
	tickerVwap_.text = '$' + ticker.vwap;
	tickerVol_.text = '$' + ticker.vol;
}

function reloadBuy() {
	buyPrice.value = '' + realNumber(ticker.sell + 0.00001);
}

function reloadSell() {
	sellPrice.value = '' + realNumber(ticker.buy - 0.00001);
}

function reloadOrders() {
	orderTable.data = createData();
}

// Rounds to the 1e-8 that bitcoin amounts have.
function realNumber(x) {
	return Math.round(x * 1e8) / 1e8;
}

// "2013-04-05 10:00" from seconds since 1970.
function stringDate(date) {
	var d = new Date(date * 1000);
	function two(n) { return (n < 10 ? '0' : '') + n; }
	return d.getFullYear() + '-' + two(d.getMonth() + 1) + '-' + two(d.getDate()) + ' ' + two(d.getHours()) + ':' + two(d.getMinutes());
}

// Any tap restarts the idle timer that topWindow starts at login.
function resetTimeout() {
	if (cTimeout) {
		clearTimeout(cTimeout);
		cTimeout = setTimeout(logout, USER_TIMEOUT);
	}
}

// Shows a tab: its window, its selected bar and its refresh button take the place of the active one's.
function windowChange(window, link, refresh) {
	mainWindow.remove(activeWindow);
	mainMenu.remove(activeRefresh);
	activeLink.backgroundImage = null;
	mainWindow.add(window);
	mainMenu.add(refresh);
	link.backgroundImage = 'img/selectedBar.png';
	link.borderRadius = '5';
	activeWindow = window;
	activeLink = link;
	activeRefresh = refresh;
}

// The inner tabs of a screen (window), view and link shown at start: the answer shows another view and
// selects its link in their place.
function tabChanger(window, view, link) {
	return function (newView, newLink) {
		if (view == newView) {
			return;
		}
		newLink.backgroundImage = 'img/selectedBar.png';
		link.backgroundImage = 'img/menuBar.png';
		window.remove(view);
		view = newView;
		link = newLink;
		window.add(view);
	};
}

// Back to the PIN view, with what the login set undone.
function logout() {
	clearTimeout(cTimeout);
	cTimeout = null;
	mainWindow.close();
	mainWindow.remove(activeWindow);
	mainMenu.remove(activeRefresh);
	activeLink.backgroundImage = null;
	withdrawWindow.remove(withdrawWindowSend);
	withdrawWindow.remove(withdrawMyAddress);
	rights = {};
	orders = [];
	depthTable.data = [];
	gotDepth = gotHistoryBTC = gotHistoryUSD = 0;
	loginPass.value = '';
	loginProfile.text = getCurrentProfileName();
	topWindow.open();
}

// The profile whose "<name>.api" holds the current "api".
function getCurrentProfileName() {
	var names = Titanium.App.Properties.listProperties(), api = Titanium.App.Properties.getString('api');
	for (var i = 0; i < names.length; i++) {
		if (names[i] != 'api' && names[i].substr(names[i].length - 4) == '.api' && Titanium.App.Properties.getString(names[i]) == api) {
			return names[i].substr(0, names[i].length - 4);
		}
	}
	return 'new profile';
}

// Shows the QR image of a code, drawn by the exchange's QR service; back closes it.
function showQR(code) {
	var qrWindow = Titanium.UI.createWindow({ backgroundColor: '#fff' });
	qrWindow.add(Titanium.UI.createImageView({ image: sites.qr + encodeURIComponent(code), width: '250dp', height: '250dp' }));
	qrWindow.addEventListener('android:back', function (e) {
		qrWindow.close();
	});
	qrWindow.open();
}

// The scan view's click: the scanned "key secret" text and the chosen PIN make the active profile,
// its secret stored encrypted with the PIN.
function saveProfile(e) {
	var keys = scanAPIText.value.replace(/^\s+|\s+$/g, '').split(/\s+/);
	if (keys.length < 2 || scanAPIPin.value.length < 4) {
		return;
	}
	Titanium.App.Properties.setString('api', keys[0]);
	Titanium.App.Properties.setString('secret', Aes.Ctr.encrypt(keys[1], scanAPIPin.value, 128));
	scanAPIText.value = '';
	scanAPIPin.value = '';
	topWindow.remove(scanAPIView);
	loginProfile.text = getCurrentProfileName();
	topWindow.add(loginView);
}

Titanium.include('lib/crypto.js', 'include/strip_tags.js', 'loginWindow.js');

// The scan view's fields: the scanned API key and secret (typed where no camera is), and the PIN.
var scanAPIText = Titanium.UI.createTextField({
	hintText: 'API key and secret', width: '300dp', height: '50dp', left: '10dp', top: '20dp',
	borderStyle: Titanium.UI.INPUT_BORDERSTYLE_LINE, borderColor: '#aaa', backgroundColor: '#fff'
});
var scanAPIPin = Titanium.UI.createTextField({
	hintText: 'Choose a PIN', passwordMask: true, width: '140dp', height: '39dp', left: '10dp', top: '90dp',
	borderStyle: Titanium.UI.INPUT_BORDERSTYLE_LINE, borderColor: '#aaa', backgroundColor: '#fff'
});
scanAPIView.add(scanAPIText);
scanAPIView.add(scanAPIPin);

Titanium.include('profileView.js', 'mainMenu.js', 'mainWindow.js', 'homeWindow.js', 'buyWindow.js', 'sellWindow.js',
	'depthWindow.js', 'historyWindow.js', 'liveWindow.js', 'updates.js', 'withdrawWindow.js', 'voucherWindow.js',
	'merchantWindow.js', 'topWindow.js');
