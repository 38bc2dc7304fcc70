#!/bin/bash
# AAR classes and Android resources for a plain Maven build (no Android SDK, no Gradle).
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied every
# AAR dependency into target/aar/. Needs Debian's aapt, android-framework-res and unzip.
#  0. link every source but those listed in build-excluded.txt into target/in-build (the build's source folder)
#  1. unpack each AAR; its classes.jar and libs/*.jar go into target/classes (on every classpath)
#  2. patch the libraries' res (made for aapt2) so that aapt 1 accepts them
#  3. aapt: the app's R.java and target/resources.ap_ (compiled resources, read by Robolectric)
#  4. an R class for each library package, whose nested classes extend the app's (same ids)
#  5. compile all R classes into target/classes
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
A=target/aar C=target/classes G=target/generated-sources/r
rm -rf target/in-build; mkdir -p target/in-build
(cd src/main/java && find . -type f | sed 's#^\./##') | grep -vxF -f build-excluded.txt |
while read -r p; do mkdir -p "target/in-build/$(dirname "$p")"
  ln -s "$PWD/src/main/java/$p" "target/in-build/$p"; done
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
rm -rf "$G" "$A"/*/; mkdir -p "$C" "$G"
res=() pkgs=()
for aar in "$A"/*.aar; do
  d=${aar%.aar}
  unzip -q -o "$aar" -d "$d"
  rm "$aar"  # so that the next build's copy-dependencies brings exactly the current set of AARs
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$C"; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(pkg "$d/AndroidManifest.xml")"); fi
done
# library res is made by aapt2; rewrite what aapt 1 (API 29) rejects:
rm -rf "$A"/*/res/*-v3[0-9]*                      # resource qualifiers for API 30+
{ grep -ho '<macro name="[^"]*">[^<]*</macro>' /dev/null "$A"/*/res/values/values.xml || true; } |
  sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1\\b|\2|g#' > target/macros.sed
find "$A" -path '*/res/*' -name '*.xml' -exec sed -i -E -f target/macros.sed \
  -e 's#<macro name="[^"]*">[^<]*</macro>##g' \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
  -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' \
  -e 's#"@id/#"@+id/#g' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$G" -F target/resources.ap_
app=$(pkg src/main/AndroidManifest.xml) appR=$G/${app//.//}/R.java
sed -i 's/public static final class/public static class/' "$appR"
types=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$appR")
for p in "${pkgs[@]}"; do
  if [ "$p" = "$app" ]; then continue; fi
  mkdir -p "$G/${p//.//}"
  { echo "package $p; public final class R {"
    for t in $types; do echo "  public static class $t extends $app.R.$t {}"; done
    echo "}"; } > "$G/${p//.//}/R.java"
done
"${JAVA_HOME:+$JAVA_HOME/bin/}javac" -nowarn -encoding UTF-8 --release 8 -d "$C" $(find "$G" -name R.java)
