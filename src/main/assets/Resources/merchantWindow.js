// Merchant screen: pay an invoice (withdraw right), create an invoice (merchant right).
var merchantWindow = Titanium.UI.createView({
    height: 310 - (480 - Titanium.Platform.displayCaps.platformHeight / Titanium.Platform.displayCaps.platformWidth * 320) + "dp",
    top: "122dp",
    width: "320dp"
});

var merchantRefresh = Titanium.UI.createImageView({
    image: "img/refreshButton.png",
    height: "25dp",
    width: "25dp",
    bottom: "11dp",
    right: "7dp"
});

var payMerchantLink = Titanium.UI.createLabel({
    backgroundImage: "img/selectedBar.png",
    width: "100dp",
    right: "160dp",
    color: "#000",
    font: { fontWeight: "bold", fontSize: "14dp" },
    text: "Pay",
    textAlign: "center",
    top: 0,
    height: "24dp"
});

var createMerchantLink = Titanium.UI.createLabel({
    backgroundImage: "img/menuBar.png",
    width: "100dp",
    left: "160dp",
    color: "#000",
    font: { fontWeight: "bold", fontSize: "14dp" },
    text: "Invoice",
    textAlign: "center",
    top: 0,
    height: "24dp"
});

// ---- pay view ----
var merchantPay = Titanium.UI.createView({
    top: "22dp",
    height: 288 - (480 - Titanium.Platform.displayCaps.platformHeight / Titanium.Platform.displayCaps.platformWidth * 320) + "dp",
    width: "320dp"
});

var merchantPayCode = Titanium.UI.createTextField({
    color: "#336699",
    value: "",
    hintText: "invoice code",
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

var merchantPayNow = Titanium.UI.createButton({
    backgroundImage: "img/button.png",
    color: "#333",
    textAlign: "center",
    height: "39dp",
    width: "144dp",
    title: "pay",
    font: { fontFamily: "Arial", fontWeight: "bold", fontSize: "14dp" },
    right: "45dp",
    top: "56dp"
});

// ---- invoice view ----
var createMerchantWindow = Titanium.UI.createView({
    top: "22dp",
    height: 288 - (480 - Titanium.Platform.displayCaps.platformHeight / Titanium.Platform.displayCaps.platformWidth * 320) + "dp",
    width: "320dp"
});

var merchantInvoiceAmount = Titanium.UI.createTextField({
    color: "#336699",
    value: "",
    hintText: "invoice amount",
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

var merchantInvoiceAmount_ = Titanium.UI.createImageView({
    image: "img/btc.png",
    width: "32dp",
    height: "32dp",
    top: "14dp",
    right: "224dp"
});

var merchantInvoiceNow = Titanium.UI.createButton({
    backgroundImage: "img/button.png",
    color: "#333",
    textAlign: "center",
    height: "39dp",
    width: "144dp",
    title: "create invoice",
    font: { fontFamily: "Arial", fontWeight: "bold", fontSize: "14dp" },
    right: "45dp",
    top: "56dp"
});

// The last invoice's code.
var merchantInvoiceCode = Titanium.UI.createLabel({
    color: "#336699",
    text: "",
    font: { fontSize: "14dp", fontFamily: "Arial", fontWeight: "bold" },
    width: "300dp",
    height: "auto",
    textAlign: "center",
    top: "110dp",
    left: "10dp"
});

merchantPay.add(merchantPayCode);
merchantPay.add(merchantPayNow);
createMerchantWindow.add(merchantInvoiceAmount);
createMerchantWindow.add(merchantInvoiceAmount_);
createMerchantWindow.add(merchantInvoiceNow);
createMerchantWindow.add(merchantInvoiceCode);

// The pay view shows at start, its link selected.
merchantWindow.add(payMerchantLink);
merchantWindow.add(createMerchantLink);
merchantWindow.add(merchantPay);

var doMerchantTabChange = tabChanger(merchantWindow, merchantPay, payMerchantLink);

merchantInvoiceNow.addEventListener("click", function (e) {
    resetTimeout();
    postSigned(sites.createInvoice, "Creating Invoice", "&amount=" + merchantInvoiceAmount.value, function (response) {
        merchantInvoiceCode.text = response.invoice;
        merchantInvoiceAmount.value = "";
        showQR(response.invoice);
    });
});

merchantPayNow.addEventListener("click", function (e) {
    resetTimeout();
    postSigned(sites.payInvoice, "Paying Invoice", "&code=" + merchantPayCode.value, function (response) {
        setBalance(response);
        reloadMain();
        merchantPayCode.value = "";
        alertDialog("Invoice", response.status);
    });
});

payMerchantLink.addEventListener("click", function (e) {
    resetTimeout();
    doMerchantTabChange(merchantPay, payMerchantLink);
});

createMerchantLink.addEventListener("click", function (e) {
    resetTimeout();
    doMerchantTabChange(createMerchantWindow, createMerchantLink);
});

merchantRefresh.addEventListener("click", function (e) {
    resetTimeout();
    reloadAll(1);
});
