// Stand-in for the JavaScript crypto libraries bundled with the app (AES counter mode, the SHA-512
// helpers and base64_decode): the same calls, with the work handed to javax.crypto and Base64.
// Raw strings hold one byte a character.
var Aes = { Ctr: {} };

(function () {
	var Cipher = javax.crypto.Cipher, SecretKeySpec = javax.crypto.spec.SecretKeySpec;
	var Base64 = java.util.Base64;

	function bytes(raw) {
		var b = java.lang.reflect.Array.newInstance(java.lang.Byte.TYPE, raw.length);
		for (var i = 0; i < raw.length; i++) b[i] = raw.charCodeAt(i) << 24 >> 24;
		return b;
	}
	function raw(b) {
		var s = '';
		for (var i = 0; i < b.length; i++) s += String.fromCharCode(b[i] & 255);
		return s;
	}
	// The key: the password's first nBits/8 UTF-8 bytes (zero padded), encrypted with themselves.
	function aesKey(password, nBits) {
		var pw = str2rstr_utf8(String(password)), n = nBits / 8;
		while (pw.length < n) pw += '\0';
		var key = new SecretKeySpec(bytes(pw.substr(0, n)), 'AES'), cipher = Cipher.getInstance('AES/ECB/NoPadding');
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return new SecretKeySpec(cipher.doFinal(bytes(pw.substr(0, n))), 'AES');
	}
	// Counter mode over an 8-byte nonce and an 8-byte block counter.
	function ctr(mode, password, nBits, nonce, data) {
		var cipher = Cipher.getInstance('AES/CTR/NoPadding');
		cipher.init(mode, aesKey(password, nBits), new javax.crypto.spec.IvParameterSpec(bytes(nonce + '\0\0\0\0\0\0\0\0')));
		return raw(cipher.doFinal(bytes(data)));
	}

	// Base64 of the nonce followed by the encrypted UTF-8 text.
	Aes.Ctr.encrypt = function (plaintext, password, nBits) {
		var nonce = '', time = new Date().getTime();
		for (var i = 0; i < 8; i++) nonce += String.fromCharCode(Math.floor(time / Math.pow(256, i)) & 255);
		return String(Base64.getEncoder().encodeToString(bytes(nonce + ctr(Cipher.ENCRYPT_MODE, password, nBits, nonce, str2rstr_utf8(String(plaintext))))));
	};
	Aes.Ctr.decrypt = function (ciphertext, password, nBits) {
		var data = raw(Base64.getMimeDecoder().decode(String(ciphertext)));
		var plain = ctr(Cipher.DECRYPT_MODE, password, nBits, data.substr(0, 8), data.substr(8));
		return String(new java.lang.String(bytes(plain), 'UTF-8'));
	};

	str2rstr_utf8 = function (input) {
		return raw(new java.lang.String(String(input)).getBytes('UTF-8'));
	};

	// Base64 of HMAC-SHA512 over the UTF-8 text, keyed by a raw string.
	b64_hmac_sha512 = function (key, data) {
		var mac = javax.crypto.Mac.getInstance('HmacSHA512');
		// An empty HMAC key is padded with zeros, the same as a single zero byte.
		mac.init(new SecretKeySpec(bytes(key.length ? key : '\0'), 'HmacSHA512'));
		return String(Base64.getEncoder().encodeToString(mac.doFinal(bytes(str2rstr_utf8(data)))));
	};

	// Decodes to a raw string; characters outside the alphabet are passed over, and what is not
	// base64 at all decodes to nothing.
	base64_decode = function (data) {
		try {
			return raw(Base64.getMimeDecoder().decode(String(data)));
		} catch (e) {
			return '';
		}
	};
})();
