// Titanium runtime stand-in: Titanium.Platform, on Android with the display's size.
({
	osname: 'android',
	displayCaps: { platformWidth: module.getDisplay().widthPixels, platformHeight: module.getDisplay().heightPixels }
})
