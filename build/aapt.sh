#!/usr/bin/env bash
# Unpacks the AARs' classes into target/classes, then makes R.java and resources.ap_ with Debian's aapt.
set -euo pipefail
B="$1"; T="$B/target"; GEN="$T/generated-sources/r"; AARS="$T/aars"
rm -rf "$T/app-src"
mkdir -p "$T/classes" "$T/test-classes" "$AARS" "$GEN"
unpack() {
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    d="$AARS/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF'; fi
      done
    fi
  done
}
unpack "$T/aar-files" "$T/classes"
unpack "$T/aar-files-test" "$T/test-classes"

AP="$T/resources.ap_"
if [ -f "$AP" ] && [ -z "$(find "$B/src/main/res" "$B/src/main/assets" "$B/src/main/AndroidManifest.xml" "$T/aar-files" "$B/build" -newer "$AP" -print -quit)" ]; then
  exit 0
fi
STAGE="$T/res-app"
python3 "$B/build/fixres.py" "$B/src/main/res" "$STAGE"
for n in "$STAGE"/navigation*; do
  if [ -d "$n" ]; then x="$STAGE/xml${n##*/navigation}"; mkdir -p "$x"; mv "$n"/* "$x"/; rmdir "$n"; fi
done
grep -rl '@navigation/' "$STAGE" | xargs -r sed -i 's#@navigation/#@xml/#g'

RES=(-S "$STAGE"); PKGS=(); SEEN=" "
for f in "$T"/aar-files/com.google.android.material.material.aar "$T"/aar-files/*.aar; do
  n="$(basename "$f" .aar)"; d="$AARS/$n"
  case "$SEEN" in *" $n "*) continue;; esac
  SEEN="$SEEN$n "
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    if [ ! -d "$d/res-fixed" ] || [ "$d/res" -nt "$d/res-fixed" ]; then python3 "$B/build/fixres.py" "$d/res" "$d/res-fixed"; fi
    RES+=(-S "$d/res-fixed")
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=(); if [ -d "$B/src/main/assets" ]; then ASSETS=(-A "$B/src/main/assets"); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -I /usr/share/android-framework-res/framework-res.apk \
  -M "$B/src/main/AndroidManifest.xml" "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J "$GEN" -F "$AP"
find "$GEN" -name R.java -exec sed -i -E 's/^(\s*)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +
# aapt v1 has no navigation type: the graphs went in as xml, and R.navigation aliases them.
APPR="$GEN/com/pellania/coloreyes/R.java"
NAV=$(grep -oE 'public static final int nav_graph=0x[0-9a-f]+' "$APPR" | head -1 | sed 's/.*=//')
if [ -n "$NAV" ]; then
  python3 - "$APPR" "$NAV" <<'PY'
import sys
p, v = sys.argv[1], sys.argv[2]
s = open(p).read().rstrip()
assert s.endswith("}")
s = s[:-1] + "    public static final class navigation {\n        public static final int nav_graph=%s;\n    }\n}\n" % v
open(p, "w").write(s)
PY
fi
