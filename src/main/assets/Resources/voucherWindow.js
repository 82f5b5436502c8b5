// Voucher screen: create a USD or BTC voucher (withdraw right), redeem a code (deposit right).
var voucherWindow = Titanium.UI.createView({
    height: 310 - (480 - Titanium.Platform.displayCaps.platformHeight / Titanium.Platform.displayCaps.platformWidth * 320) + "dp",
    top: "122dp",
    width: "320dp"
});

var voucherRefresh = Titanium.UI.createImageView({
    image: "img/refreshButton.png",
    height: "25dp",
    width: "25dp",
    bottom: "11dp",
    right: "7dp"
});

var createUSDVoucherLink = Titanium.UI.createLabel({
    backgroundImage: "img/selectedBar.png",
    width: "100dp",
    left: "10dp",
    color: "#000",
    font: { fontWeight: "bold", fontSize: "14dp" },
    text: "USD",
    textAlign: "center",
    top: 0,
    height: "24dp"
});

var createBTCVoucherLink = Titanium.UI.createLabel({
    backgroundImage: "img/menuBar.png",
    width: "100dp",
    left: "110dp",
    color: "#000",
    font: { fontWeight: "bold", fontSize: "14dp" },
    text: "BTC",
    textAlign: "center",
    top: 0,
    height: "24dp"
});

var redeemVoucherLink = Titanium.UI.createLabel({
    backgroundImage: "img/menuBar.png",
    width: "100dp",
    left: "210dp",
    color: "#000",
    font: { fontWeight: "bold", fontSize: "14dp" },
    text: "Redeem",
    textAlign: "center",
    top: 0,
    height: "24dp"
});

// ---- USD create view ----
var voucherUSD = Titanium.UI.createView({
    top: "22dp",
    height: 288 - (480 - Titanium.Platform.displayCaps.platformHeight / Titanium.Platform.displayCaps.platformWidth * 320) + "dp",
    width: "320dp"
});

var voucherUSDAmount = Titanium.UI.createTextField({
    color: "#336699",
    value: "",
    hintText: "voucher amount",
    height: "40dp",
    width: "175dp",
    top: "10dp",
    left: "100dp",
    borderRadius: 2,
    borderWidth: 1,
    backgroundColor: "#fff",
    borderStyle: Titanium.UI.INPUT_BORDERSTYLE_LINE,
    borderColor: "#aaa"
});

var voucherUSDAmount_ = Titanium.UI.createImageView({
    image: "img/usd.png",
    width: "32dp",
    height: "32dp",
    top: "14dp",
    right: "224dp"
});

var voucherUSDNow = Titanium.UI.createButton({
    backgroundImage: "img/button.png",
    color: "#333",
    textAlign: "center",
    height: "39dp",
    width: "144dp",
    title: "create voucher",
    font: { fontFamily: "Arial", fontWeight: "bold", fontSize: "14dp" },
    right: "45dp",
    top: "56dp"
});

// ---- BTC create view ----
var voucherBTC = Titanium.UI.createView({
    top: "22dp",
    height: 288 - (480 - Titanium.Platform.displayCaps.platformHeight / Titanium.Platform.displayCaps.platformWidth * 320) + "dp",
    width: "320dp"
});

var voucherBTCAmount = Titanium.UI.createTextField({
    color: "#336699",
    value: "",
    hintText: "voucher amount",
    height: "40dp",
    width: "175dp",
    top: "10dp",
    left: "100dp",
    borderRadius: 2,
    borderWidth: 1,
    backgroundColor: "#fff",
    borderStyle: Titanium.UI.INPUT_BORDERSTYLE_LINE,
    borderColor: "#aaa"
});

var voucherBTCAmount_ = Titanium.UI.createImageView({
    image: "img/btc.png",
    width: "32dp",
    height: "32dp",
    top: "14dp",
    right: "224dp"
});

var voucherBTCNow = Titanium.UI.createButton({
    backgroundImage: "img/button.png",
    color: "#333",
    textAlign: "center",
    height: "39dp",
    width: "144dp",
    title: "create voucher",
    font: { fontFamily: "Arial", fontWeight: "bold", fontSize: "14dp" },
    right: "45dp",
    top: "56dp"
});

// ---- redeem view ----
var voucherRedeem = Titanium.UI.createView({
    top: "22dp",
    height: 288 - (480 - Titanium.Platform.displayCaps.platformHeight / Titanium.Platform.displayCaps.platformWidth * 320) + "dp",
    width: "320dp"
});

var voucherRedeemCode = Titanium.UI.createTextField({
    color: "#336699",
    value: "",
    hintText: "voucher code",
    height: "40dp",
    width: "276dp",
    top: "10dp",
    left: "22dp",
    borderRadius: 2,
    borderWidth: 1,
    backgroundColor: "#fff",
    borderStyle: Titanium.UI.INPUT_BORDERSTYLE_LINE,
    borderColor: "#aaa"
});

var voucherRedeemNow = Titanium.UI.createButton({
    backgroundImage: "img/button.png",
    color: "#333",
    textAlign: "center",
    height: "39dp",
    width: "144dp",
    title: "redeem",
    font: { fontFamily: "Arial", fontWeight: "bold", fontSize: "14dp" },
    right: "45dp",
    top: "56dp"
});

voucherUSD.add(voucherUSDAmount);
voucherUSD.add(voucherUSDAmount_);
voucherUSD.add(voucherUSDNow);
voucherBTC.add(voucherBTCAmount);
voucherBTC.add(voucherBTCAmount_);
voucherBTC.add(voucherBTCNow);
voucherRedeem.add(voucherRedeemCode);
voucherRedeem.add(voucherRedeemNow);

// The USD create view shows at start, its link selected.
voucherWindow.add(createUSDVoucherLink);
voucherWindow.add(createBTCVoucherLink);
voucherWindow.add(redeemVoucherLink);
voucherWindow.add(voucherUSD);

var doVoucherTabChange = tabChanger(voucherWindow, voucherUSD, createUSDVoucherLink);

// Both create buttons: the amount field and currency differ.
function voucherCreate(field, currency) {
    resetTimeout();
    postSigned(sites.createVoucher, "Creating Voucher", "&amount=" + field.value + "&currency=" + currency, function (response) {
        setBalance(response);
        reloadMain();
        field.value = "";
        alertDialog("Voucher", response.voucher);
    });
}

voucherUSDNow.addEventListener("click", function (e) {
    voucherCreate(voucherUSDAmount, "USD");
});

voucherBTCNow.addEventListener("click", function (e) {
    voucherCreate(voucherBTCAmount, "BTC");
});

voucherRedeemNow.addEventListener("click", function (e) {
    resetTimeout();
    postSigned(sites.redeemVoucher, "Redeeming Voucher", "&code=" + voucherRedeemCode.value, function (response) {
        setBalance(response);
        reloadMain();
        voucherRedeemCode.value = "";
        alertDialog("Voucher", response.status);
    });
});

createUSDVoucherLink.addEventListener("click", function (e) {
    resetTimeout();
    doVoucherTabChange(voucherUSD, createUSDVoucherLink);
});

createBTCVoucherLink.addEventListener("click", function (e) {
    resetTimeout();
    doVoucherTabChange(voucherBTC, createBTCVoucherLink);
});

redeemVoucherLink.addEventListener("click", function (e) {
    resetTimeout();
    doVoucherTabChange(voucherRedeem, redeemVoucherLink);
});

voucherRefresh.addEventListener("click", function (e) {
    resetTimeout();
    reloadAll(1);
});
