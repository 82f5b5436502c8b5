// Transfer screen: send bitcoins to an address (withdraw right) and show this account's
// deposit address (deposit right). topWindow adds withdrawWindowSend and withdrawMyAddress by rights.
var withdrawWindow = Titanium.UI.createView({
    height: 310 - (480 - Titanium.Platform.displayCaps.platformHeight / Titanium.Platform.displayCaps.platformWidth * 320) + "dp",
    top: "122dp",
    width: "320dp"
});

var withdrawRefresh = Titanium.UI.createImageView({
    image: "img/refreshButton.png",
    height: "25dp",
    width: "25dp",
    bottom: "11dp",
    right: "7dp"
});

var withdrawWindowSend = Titanium.UI.createView({
    top: 0,
    height: "150dp",
    width: "320dp"
});

var withdrawAddress = Titanium.UI.createTextField({
    color: "#336699",
    value: "",
    hintText: "bitcoin address",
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

var withdrawAmount = Titanium.UI.createTextField({
    color: "#336699",
    value: "",
    hintText: "amount to send",
    height: "40dp",
    width: "175dp",
    top: "52dp",
    left: "100dp",
    borderRadius: 2,
    borderWidth: 1,
    backgroundColor: "#fff",
    borderStyle: Titanium.UI.INPUT_BORDERSTYLE_LINE,
    borderColor: "#aaa"
});

var withdrawAmount_ = Titanium.UI.createImageView({
    image: "img/btc.png",
    width: "32dp",
    height: "32dp",
    top: "56dp",
    right: "224dp"
});

var withdrawNow = Titanium.UI.createButton({
    backgroundImage: "img/button.png",
    color: "#333",
    textAlign: "center",
    height: "39dp",
    width: "144dp",
    title: "send bitcoins",
    font: { fontFamily: "Arial", fontWeight: "bold", fontSize: "14dp" },
    right: "45dp",
    top: "100dp"
});

var withdrawMyAddress = Titanium.UI.createView({
    top: "180dp",
    height: "80dp",
    width: "320dp"
});

var withdrawMyAddress_ = Titanium.UI.createLabel({
    color: "#555555",
    text: "Your deposit address",
    font: { fontSize: "14dp", fontFamily: "Arial", fontWeight: "bold" },
    width: "300dp",
    height: "auto",
    textAlign: "center",
    top: 0,
    left: "10dp"
});

var withdrawMyAddressText = Titanium.UI.createLabel({
    color: "#336699",
    text: "",
    font: { fontSize: "14dp", fontFamily: "Arial", fontWeight: "bold" },
    width: "300dp",
    height: "auto",
    textAlign: "center",
    top: "24dp",
    left: "10dp"
});

withdrawWindowSend.add(withdrawAddress);
withdrawWindowSend.add(withdrawAmount);
withdrawWindowSend.add(withdrawAmount_);
withdrawWindowSend.add(withdrawNow);
withdrawMyAddress.add(withdrawMyAddress_);
withdrawMyAddress.add(withdrawMyAddressText);

withdrawNow.addEventListener("click", function (e) {
    resetTimeout();
    postSigned(sites.withdrawBTC, "Sending Bitcoins", "&address=" + withdrawAddress.value + "&amount=" + withdrawAmount.value, function (response) {
        setBalance(response);
        reloadMain();
        withdrawAddress.value = "";
        withdrawAmount.value = "";
        alertDialog("Transfer", response.status);
    });
});

// Called by mainMenu's withdrawClick when the user has the deposit right.
function loadMyAddress() {
    postSigned(sites.getAddress, "Loading Address", "", function (response) {
        withdrawMyAddressText.text = response.addr;
    });
}

withdrawRefresh.addEventListener("click", function (e) {
    resetTimeout();
    reloadAll(1);
});
