// Titanium runtime stand-in: Titanium.App; Properties are the app's SharedPreferences.
(function () {
	var info = module.getAppInfo(), properties = module.getProperties();
	return {
		id: info.getId(), name: info.getName(), version: info.getVersion(), publisher: info.getPublisher(),
		url: info.getUrl(), copyright: info.getCopyright(), description: info.getDescription(), guid: info.getGUID(),
		Properties: {
			getString: function (name, def) { return properties.getString(name, def == null ? null : String(def)); },
			setString: function (name, value) { properties.setString(name, String(value)); },
			hasProperty: function (name) { return properties.hasProperty(name); },
			removeProperty: function (name) { properties.removeProperty(name); },
			listProperties: function () {
				var names = properties.listProperties(), list = [];
				for (var i = 0; i < names.length; i++) list.push(names[i]);
				return list;
			}
		}
	};
})()
