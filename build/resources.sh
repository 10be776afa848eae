#!/usr/bin/env bash
# Builds the resource table: unpacks the AARs (their classes into target/classes, their res for aapt2), links the
# app's res over the libraries' with Debian's aapt2 against the API-29 framework, and writes the R classes:
# the app's (with the ids of the first commit's R.java), its three other packages', and one per library.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
APP_R=src/main/java/com/bradanor/mobilemet/R.java
if ! command -v aapt2 >/dev/null || [ ! -f $FW ]; then
  echo "resources.sh needs Debian's aapt and android-framework-res: apt-get install aapt android-framework-res" >&2
  exit 1
fi
rm -rf $T/aars $T/aars-test $T/res-extra $T/res-flat $T/generated-sources/r
mkdir -p $T/aars $T/aars-test $T/res-flat $T/classes $T/test-classes $T/generated-sources/r

unpack() { # aar, unpack dir, classes dir
  unzip -q -o "$1" -d "$2"
  for jar in "$2"/classes.jar "$2"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$3"; fi
  done
}
for f in $T/aar-files/main/*.aar; do unpack "$f" $T/aars/"$(basename "$f" .aar)" $T/classes; done
for f in $T/aar-files/test/*.aar; do unpack "$f" $T/aars-test/"$(basename "$f" .aar)" $T/test-classes; done

java build/FixRes.java $T/aars $T/res-extra 29
inputs=()
for res in $T/aars/*/res $T/res-extra src/main/res; do
  name=$(echo "$res" | tr / _)
  aapt2 compile --dir "$res" -o $T/res-flat/"$name".zip
  inputs+=(-R $T/res-flat/"$name".zip)
done

# The first commit's ids: every field of R.java but the styleables, its id class under the name "id";
# a style named in capitals is a dotted name (Theme.App.Starting).
awk '/public static final class/ { type = $5; if (type == "ViewIds") type = "id" }
     /public static int [A-Za-z_0-9]+ = [0-9]+;/ && type != "styleable" {
       name = $4
       if (type == "style" && name ~ /^[A-Z]/) gsub(/_/, ".", name)
       printf "com.bradanor.mobilemet:%s/%s = 0x%08x\n", type, name, $6
     }' $APP_R > $T/stable-ids.txt

assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml --auto-add-overlay "${inputs[@]}" "${assets[@]}" \
  --stable-ids $T/stable-ids.txt --java $T/generated-sources/r \
  --extra-packages com.sybemex.forecastsdk:com.bradanor.velocityweather:com.dorrotro.mobile_sdk \
  --output-text-symbols $T/R.txt -o $T/resources.ap_
java build/RGen.java $T/aars $T/R.txt $T/generated-sources/r
