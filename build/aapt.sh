#!/bin/bash
# Makes R.java and target/res.apk with aapt from res/, assets/ and the res of each AAR unpacked
# into target/aars, then the synthetic view properties of the layouts.
set -e
FRAMEWORK="$1"
T=target
mkdir -p $T/gen
RES=(-S res)
PKGS=()
for a in $T/aars/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt (v1) knows ids only as <item type="id">
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' {} +
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m -M AndroidManifest.xml "${RES[@]}" -A assets --auto-add-overlay \
  --extra-packages "$EXTRA" -I "$FRAMEWORK" -J $T/gen -F $T/res.apk
python3 build/synthetic.py res $T/gen com.xy.clear.fastarrival
