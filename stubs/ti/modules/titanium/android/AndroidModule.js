// Titanium runtime stand-in: Titanium.Android.
(function () {
	function wrap(intent) {
		return { intent: intent, putExtra: function (name, value) { module.putExtra(intent, name, String(value)); } };
	}
	return {
		ACTION_SEND: 'android.intent.action.SEND',
		EXTRA_SUBJECT: 'android.intent.extra.SUBJECT',
		EXTRA_TEXT: 'android.intent.extra.TEXT',
		createIntent: function (options) { return wrap(module.createIntent(options.action, options.type)); },
		createIntentChooser: function (intent, title) { return wrap(module.createIntentChooser(intent.intent, title)); },
		currentActivity: { startActivity: function (intent) { module.startActivity(intent.intent); } }
	};
})()
