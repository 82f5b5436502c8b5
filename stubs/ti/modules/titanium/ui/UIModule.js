// Titanium runtime stand-in: Titanium.UI. Nothing is drawn: a proxy keeps its properties, children and
// listeners. The open windows, the shown dialogs and the activity indicators are kept here to be read;
// tap, press and back fire the events that a touch would.
(function () {
	var UI = { INPUT_BORDERSTYLE_LINE: 1, windows: [], dialogs: [], indicators: [] };

	function Proxy(kind, properties) {
		this.kind = kind;
		this.children = [];
		this.listeners = {};
		for (var key in properties) this[key] = properties[key];
	}
	function drop(list, item) {
		var i = list.indexOf(item);
		if (i >= 0) list.splice(i, 1);
	}
	Proxy.prototype = {
		add: function (view) { this.children.push(view); view.parent = this; },
		remove: function (view) { drop(this.children, view); },
		addEventListener: function (name, listener) { (this.listeners[name] = this.listeners[name] || []).push(listener); },
		fireEvent: function (name, event) {
			var listeners = (this.listeners[name] || []).slice();
			event = event || {};
			event.type = name;
			if (!event.source) event.source = this;
			for (var i = 0; i < listeners.length; i++) listeners[i].call(this, event);
			return listeners.length > 0;
		},
		show: function () { this.visible = true; if (this.kind == 'AlertDialog') UI.dialogs.push(this); },
		hide: function () { this.visible = false; drop(UI.dialogs, this); },
		open: function () { drop(UI.windows, this); UI.windows.push(this); this.fireEvent('open'); },
		close: function () { drop(UI.windows, this); this.fireEvent('close'); },
		// A dialog's button: the dialog closes, then its click carries the index and the dialog's cancel.
		press: function (index) { this.hide(); this.fireEvent('click', { index: index, cancel: this.cancel }); },
		// Tables: data is read as one section of rows and set to rows.
		appendRow: function (row) { this.rows.push(row); row.parent = this; },
		insertRowBefore: function (index, row) { this.rows.splice(index, 0, row); row.parent = this; },
		scrollToIndex: function (index) { this.scrolledTo = index; }
	};

	function kind(name, defaults) {
		UI['create' + name] = function (properties) {
			var proxy = new Proxy(name, defaults || {});
			for (var key in properties) proxy[key] = properties[key];
			if (name == 'TableView') {
				proxy.rows = [];
				proxy.__defineGetter__('data', function () { return [{ rows: this.rows }]; });
				proxy.__defineSetter__('data', function (rows) { this.rows = []; for (var i = 0; i < rows.length; i++) this.appendRow(rows[i]); });
				if (properties && properties.data) proxy.data = properties.data;
			}
			if (name == 'ActivityIndicator') UI.indicators.push(proxy);
			return proxy;
		};
	}
	kind('Window');
	kind('View');
	kind('Label', { text: '' });
	kind('ImageView');
	kind('WebView');
	kind('Button');
	kind('TextField', { value: '' });
	kind('TableView');
	kind('TableViewRow');
	kind('AlertDialog');
	kind('ActivityIndicator', { visible: false });

	// A touch on a view (a table's row by index): its click, then its parents' as the event bubbles.
	UI.tap = function (view, index) {
		var event = {};
		if (index != null) {
			event = { index: index, row: view.rows[index], rowData: view.rows[index] };
			view = view.rows[index];
		}
		event.source = view;
		for (; view; view = view.parent) view.fireEvent('click', event);
	};
	// The back button: the top open window that listens for it gets "android:back".
	UI.back = function () {
		for (var i = UI.windows.length - 1; i >= 0; i--) {
			if (UI.windows[i].fireEvent('android:back')) return true;
		}
		return false;
	};
	return UI;
})()
