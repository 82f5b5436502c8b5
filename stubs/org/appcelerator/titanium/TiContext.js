// Titanium runtime stand-in: the globals the runtime gives every script (module is the TiContext).
global.setTimeout = function (f, delay) { return module.setTimeout(f, delay || 0); };
global.clearTimeout = function (id) { if (id != null) module.clearTimeout(id); };
Titanium.include = function () {
	for (var i = 0; i < arguments.length; i++) module.include(arguments[i]);
};
