// Titanium runtime stand-in: Titanium.Network. send() makes the request, then onload or onerror runs
// on the main thread after send returns.
({
	createHTTPClient: function (options) {
		var client = { timeout: (options && options.timeout) || 30000, status: 0, readyState: 0, responseText: '' };
		var method, url, headers = new java.util.LinkedHashMap();
		client.open = function (m, u) { method = m; url = u; client.readyState = 1; };
		client.setRequestHeader = function (name, value) { headers.put(name, String(value)); };
		client.send = function (data) {
			if (data != null && typeof data == 'object') {
				var fields = [];
				for (var key in data) fields.push(encodeURIComponent(key) + '=' + encodeURIComponent(data[key]));
				data = fields.join('&');
			}
			var answer, failure;
			try {
				answer = module.request(method, url, headers, data == null ? null : String(data), client.timeout);
			} catch (e) {
				failure = e;
			}
			setTimeout(function () {
				client.readyState = 4;
				if (answer) {
					client.status = Number(answer[0]);
					client.responseText = String(answer[1]);
				}
				if (answer && client.status < 400) {
					if (client.onload) client.onload({ source: client });
				} else if (client.onerror) {
					client.onerror({ source: client, error: failure ? String(failure.javaException.getMessage()) : 'HTTP ' + client.status });
				}
			}, 0);
		};
		return client;
	}
})
