#!/usr/bin/env python3
"""Makes the kotlinx.android.synthetic views of each layout in res/layout, as the retired
kotlin-android-extensions plugin did: `import kotlinx.android.synthetic.main.<layout>.*` gives an
Activity one property per android:id, looked up with findViewById."""
import os, sys
import xml.etree.ElementTree as ET

ANDROID = "{http://schemas.android.com/apk/res/android}"
VIEW_PACKAGE = {"View": "android.view", "ViewGroup": "android.view", "SurfaceView": "android.view",
                "TextureView": "android.view", "ViewStub": "android.view", "WebView": "android.webkit"}
res, out, package = sys.argv[1], sys.argv[2], sys.argv[3]
layouts = os.path.join(res, "layout")
for name in sorted(os.listdir(layouts) if os.path.isdir(layouts) else []):
    if not name.endswith(".xml"):
        continue
    layout = name[:-4]
    views = {}
    for element in ET.parse(os.path.join(layouts, name)).iter():
        view_id = element.get(ANDROID + "id", "")
        if not view_id.startswith("@+id/") or view_id[5:] in views:
            continue
        tag = element.tag
        if tag in ("include", "merge", "fragment"):
            tag = "View"
        views[view_id[5:]] = tag if "." in tag else VIEW_PACKAGE.get(tag, "android.widget") + "." + tag
    target = os.path.join(out, "kotlinx", "android", "synthetic", "main")
    os.makedirs(target, exist_ok=True)
    with open(os.path.join(target, layout + ".kt"), "w") as f:
        f.write(f"package kotlinx.android.synthetic.main.{layout}\n\nimport {package}.R\n\n")
        for view_id, view_type in views.items():
            f.write(f"val android.app.Activity.{view_id}: {view_type}\n"
                    f"    get() = findViewById(R.id.{view_id})\n")
