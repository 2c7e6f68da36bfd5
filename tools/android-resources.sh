#!/usr/bin/env bash
# Makes Android library (AAR) dependencies and the app's resources usable by a Maven build.
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs:
#   target/aar/*.aar       AARs of compile/runtime scope
#   target/aar-test/*.aar  AARs of test scope only
# It
#   1. unpacks every AAR into target/aar-unpacked/<name>/ and its classes.jar (and libs/*.jar)
#      into target/classes (test AARs: target/test-classes), where javac, kotlinc and surefire see them;
#   2. copies src/main/res and each AAR's res/ and rewrites the few constructs that Debian's aapt (v1) rejects;
#   3. runs aapt: target/generated-sources/r/<app package>/R.java, target/aar-unpacked/R.txt and
#      target/resources.ap_ (resources.arsc + compiled XML + manifest + assets) for Robolectric;
#   4. writes an R.java for each AAR package that has symbols in its R.txt (as the Android Gradle plugin does),
#      with the app's final ids, except for packages whose R.java is already in src/main/java.
# Needs: bash, unzip, sed, awk, and Debian's aapt + android-framework-res.
set -euo pipefail

BASE=${1:?basedir}
T=${2:?build directory}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MAX_RES_VERSION=${ANDROID_MAX_RES_VERSION:-29}   # framework-res.apk of Debian's android-framework-res is API 29
MANIFEST=$BASE/src/main/AndroidManifest.xml     # aapt insists on this file name
SRC=$BASE/src/main/java
WORK=$T/aar-unpacked
GEN=$T/generated-sources/r
APK=$T/resources.ap_

command -v aapt >/dev/null || { echo "android-resources: aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-resources: $FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$WORK" "$GEN" "$APK"
mkdir -p "$WORK/res" "$WORK/assets" "$GEN" "$T/classes" "$T/test-classes"

# -- 0. sources: src/main/java and the stand-ins of stubs/java, less what build-excludes.txt names -----
APPSRC=$T/app-src
rm -rf "$APPSRC"; mkdir -p "$APPSRC"
cp -r "$SRC/." "$APPSRC/"
if [ -d "$BASE/stubs/java" ]; then cp -r "$BASE/stubs/java/." "$APPSRC/"; fi
if [ -f "$BASE/build-excludes.txt" ]; then
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$BASE/build-excludes.txt" | while read -r pattern; do
    # shellcheck disable=SC2086
    if [ -n "$pattern" ]; then (cd "$APPSRC" && rm -rf $pattern); fi
  done
fi
echo "android-resources: $(find "$APPSRC" -name '*.java' -o -name '*.kt' | wc -l) source files in $APPSRC"

# Google Maps, fused location and Google sign-in need Play services, which these machines lack: stubs/java
# stands in for their classes (see stubs/README.md)
RESOURCES_ONLY='^(play-services-maps|play-services-location|play-services-auth)-[0-9]'

# -- 1. unpack --------------------------------------------------------------------------------------
unpack() { # $1 = .aar, $2 = class output directory; prints the unpacked directory
  local d=$WORK/lib/$(basename "$1" .aar)
  mkdir -p "$d"
  unzip -q -o "$1" -d "$d"
  # AARs whose classes the stand-ins of stubs/java replace give only their resources
  if [[ $(basename "$1") =~ $RESOURCES_ONLY ]]; then echo "$d"; return; fi
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$2"; fi
  local j
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi; done
  echo "$d"
}
LIBS=()
for a in "$T"/aar/*.aar; do [ -f "$a" ] && LIBS+=("$(unpack "$a" "$T/classes")"); done
for a in "$T"/aar-test/*.aar; do [ -f "$a" ] && unpack "$a" "$T/test-classes" >/dev/null; done
echo "android-resources: unpacked ${#LIBS[@]} AARs into $T/classes"

# -- 2. resource copies, rewritten for aapt v1 ------------------------------------------------------
aapt1_fixes() { # $1 = res directory (a copy)
  # <id name="x"/> is unknown to aapt v1: <item type="id" name="x"/>
  # <attr format=".." name="android:x"/> inside declare-styleable: aapt v1 refuses to re-declare a framework attr
  # <dimen name="x">30%</dimen>: aapt v1 allows no fraction in <dimen>
  find "$1" -path '*/values*/*.xml' -type f -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]+)"[[:space:]]*></id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([^<]*%)</dimen>#<item format="fraction" name="\1" type="dimen">\2</item>#g' \
    {} +
  # aapt v1 wants @+id/x where a layout uses an id before the view that declares it
  find "$1" -path '*/layout*/*.xml' -type f -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}
RES_ARGS=()
if [ -d "$BASE/src/main/res" ]; then
  cp -r "$BASE/src/main/res" "$WORK/res/app"
  aapt1_fixes "$WORK/res/app"
  RES_ARGS+=(-S "$WORK/res/app")            # first -S wins over later ones
fi
for d in "${LIBS[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt1_fixes "$d/res"
    RES_ARGS+=(-S "$d/res")
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$WORK/assets/"; fi
done
if [ -d "$BASE/src/main/assets" ]; then cp -r "$BASE/src/main/assets/." "$WORK/assets/"; fi

# -- 3. aapt ----------------------------------------------------------------------------------------
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
ASSET_ARGS=()
if [ -n "$(ls -A "$WORK/assets")" ]; then ASSET_ARGS=(-A "$WORK/assets"); fi
run_aapt() { # $1 = log file, rest: extra aapt arguments
  local log=$1; shift
  local rc=0
  aapt package -f -m --auto-add-overlay --max-res-version "$MAX_RES_VERSION" \
    -M "$MANIFEST" -I "$FRAMEWORK_RES" "${ASSET_ARGS[@]}" "$@" > "$log" 2>&1 || rc=$?
  grep -v '^max res .*, skipping' "$log" >&2 || true
  if [ "$rc" != 0 ]; then echo "android-resources: aapt failed ($rc), see $log" >&2; exit 1; fi
}

# aapt v1 aborts ("First type is not attr!") unless the type in slot 0x01 is attr or left empty. When the app's
# <public> declarations put attr elsewhere (aapt2-style ids such as attr = 0x7f04...), every other type must get a
# fixed type id too, or aapt puts the first of them in slot 0x01. A first pass without the <public> declarations
# lists the types present; each type without a declaration then gets one (on one of its entries) in a free slot.
PUBLIC=$(cat "$WORK"/res/app/values*/*.xml 2>/dev/null | grep -o '<public [^>]*>' || true)
if [ -n "$PUBLIC" ]; then
  mkdir -p "$WORK/pass1/gen"
  cp -r "$WORK/res/app" "$WORK/pass1/res"
  find "$WORK/pass1/res" -path '*/values*/*.xml' -type f -exec sed -i -e '/<public /d' {} +
  P1_ARGS=("${RES_ARGS[@]}"); P1_ARGS[1]=$WORK/pass1/res
  run_aapt "$WORK/pass1/aapt.log" "${P1_ARGS[@]}" -J "$WORK/pass1/gen" --output-text-symbols "$WORK/pass1"
  # type -> type id of the declarations (0x7fTTEEEE)
  declare -A TYPE_ID=()
  while read -r t id; do TYPE_ID[$t]=$id; done < <(echo "$PUBLIC" |
    sed -n 's/.*type="\([^"]*\)".*id="0x7f\(..\).*/\1 \2/p' | sort -u)
  declare -A USED=()
  for t in "${!TYPE_ID[@]}"; do USED[$((16#${TYPE_ID[$t]}))]=1; done
  next=2
  [ -z "${TYPE_ID[attr]:-}" ] && [ -z "${USED[1]:-}" ] && { TYPE_ID[attr]=01; USED[1]=1; PIN_ATTR=1; }
  {
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<!-- generated by tools/android-resources.sh: one fixed id per type, so that aapt leaves slot 0x01 to attr or empty -->'
    echo '<resources>'
    # first entry of each type in the first pass; a name without "_" where there is one (styles: "_" may stand for ".")
    awk '$1 == "int" && $2 != "styleable" { if (!($2 in first)) { first[$2] = $3; order[++n] = $2 }
                                           if (!($2 in plain) && index($3, "_") == 0) plain[$2] = $3 }
         END { for (i = 1; i <= n; i++) { t = order[i]; print t, (t in plain) ? plain[t] : first[t] } }' "$WORK/pass1/R.txt" |
    while read -r t name; do
      if [ -n "${TYPE_ID[$t]:-}" ] && ! { [ "$t" = attr ] && [ -n "${PIN_ATTR:-}" ]; }; then continue; fi
      if [ "$t" = attr ]; then slot=1; else
        while [ -n "${USED[$next]:-}" ]; do next=$((next + 1)); done
        slot=$next; USED[$next]=1
      fi
      printf '  <public type="%s" name="%s" id="0x7f%02x0000"/>\n' "$t" "$name" "$slot"
    done
    echo '</resources>'
  } > "$WORK/res/app/values/zz-public-types.xml"
fi

run_aapt "$WORK/aapt.log" "${RES_ARGS[@]}" -J "$GEN" --output-text-symbols "$WORK" -F "$APK"
[ -f "$APK" ] || { echo "android-resources: aapt made no $APK" >&2; exit 1; }

# -- 4. R classes of the libraries ------------------------------------------------------------------
declare -A SYMBOLS=()
for d in "${LIBS[@]}"; do
  [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ] || continue
  if [ -f "$SRC/${p//.//}/R.java" ]; then echo "android-resources: $p.R comes from src/main/java, not generated"; continue; fi
  SYMBOLS[$p]="${SYMBOLS[$p]:-} $d/R.txt"
done
for p in "${!SYMBOLS[@]}"; do
  out=$GEN/${p//.//}/R.java
  mkdir -p "$(dirname "$out")"
  # shellcheck disable=SC2086
  cat ${SYMBOLS[$p]} | awk -v pkg="$p" '
    FNR == NR { want[$2 " " $3] = 1; next }
    {
      k = $2 " " $3
      if (!(k in want)) next
      delete want[k]
      t = $2
      if (!(t in body)) { order[++n] = t; body[t] = "" }
      v = $4; for (i = 5; i <= NF; i++) v = v " " $i
      body[t] = body[t] "    public static final " $1 " " $3 " = " v ";\n"
    }
    END {
      printf "/* Generated by tools/android-resources.sh from the R.txt of the AAR(s) and the app'"'"'s final ids. */\n"
      printf "package %s;\n\npublic final class R {\n  private R() {}\n", pkg
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", order[i], order[i], body[order[i]]
      printf "}\n"
      for (k in want) { if (++miss <= 2) ex = ex (miss > 1 ? ", " : "") k }
      # e.g. resources that exist only in values-v31 and were skipped by --max-res-version
      if (miss) printf "android-resources: %s.R: %d symbols of its R.txt are not in the app'"'"'s resources, left out (%s%s)\n", pkg, miss, ex, (miss > 2 ? ", ..." : "") > "/dev/stderr"
    }' - "$WORK/R.txt" > "$out"
done
echo "android-resources: R for $APP_PACKAGE and ${#SYMBOLS[@]} library packages in $GEN; resources in $APK"
