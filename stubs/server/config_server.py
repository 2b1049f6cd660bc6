#!/usr/bin/env python3
"""Stand-in for the app's config server (the real one is not there): answers the settings page's
update check and serves its web pages.

  python3 stubs/server/config_server.py CONFIG.json [PORT] [WEB_DIR]

POST /getUpdate with {appSource, channelName, configKey}: looks configKey up in CONFIG.json (read
anew on each request, so it can be edited while the server runs), whose entries look like
  {"version_message_info": {"status": 1, "value": {"versionId": "1.0.1", "versionBody": "...",
                                                  "downloadUrl": "...", "mustUpdate": false}}}
and replies {"code": 200, "data": {"configValue": <value as a JSON string>, "status": <status>}},
or code 404 for an unknown key, 400 for a body that is not JSON.
GET /web/<name>.html serves that file from WEB_DIR (default: web/ beside this script).
PORT defaults to 8866 (the app's settings_server_url); 0 picks a free one. The first line printed
is "listening on <port>".
"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

CONFIG = sys.argv[1]
PORT = int(sys.argv[2]) if len(sys.argv) > 2 else 8866
WEB = sys.argv[3] if len(sys.argv) > 3 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "web")


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, kind="application/json; charset=utf-8"):
        data = body if isinstance(body, bytes) else json.dumps(body, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        if self.path.rstrip("/") != "/getUpdate":
            return self.send(404, {"code": 404, "msg": "no such call", "data": None})
        try:
            request = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        except ValueError:
            return self.send(400, {"code": 400, "msg": "body is not JSON", "data": None})
        with open(CONFIG, encoding="utf-8") as f:
            entry = json.load(f).get(request.get("configKey"))
        if entry is None:
            return self.send(200, {"code": 404, "msg": "no config %s" % request.get("configKey"), "data": None})
        value = json.dumps(entry.get("value"), ensure_ascii=False)
        self.send(200, {"code": 200, "data": {"configValue": value, "status": entry.get("status", 1)}})

    def do_GET(self):
        name = os.path.basename(self.path.split("?")[0])
        path = os.path.join(WEB, name)
        if not self.path.startswith("/web/") or not os.path.isfile(path):
            return self.send(404, b"not found", "text/plain")
        with open(path, "rb") as f:
            self.send(200, f.read(), "text/html; charset=utf-8")


server = ThreadingHTTPServer(("127.0.0.1", PORT), Handler)
print("listening on %d" % server.server_address[1], flush=True)
server.serve_forever()
