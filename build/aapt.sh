#!/bin/sh
# Unpacks the AARs, puts their classes on the class path (target/classes), makes the R classes with
# Debian's aapt 1 and tells Robolectric where the resources are. Usage: aapt.sh <basedir> <target>
set -e
base=$1; target=$2
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r" "$target/app-ids/values" \
  "$target/test-classes/com/android/tools"
ids() { # every @+id/ of a res folder, declared for aapt 1, which cannot refer to an id before it
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$1" 2>/dev/null | sort -u | sed 's#@+id/\(.*\)#<item type="id" name="\1"/>#'
  echo '</resources>'
}
S=""; P=""
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar); dir="$target/aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      mkdir -p "$dir/res/values"; ids "$dir/res" > "$dir/res/values/aapt1_ids.xml"
    fi
  fi
  case "$name" in espresso-idling-resource-*|monitor-*) continue;; esac
  if [ -d "$dir/res" ]; then
    S="$S -S $dir/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
ids "$base/src/main/res" > "$target/app-ids/values/aapt1_ids.xml"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  -S "$target/app-ids" $S -I /usr/share/android-framework-res/framework-res.apk -A "$base/src/main/assets" \
  -J "$target/generated-sources/r" --extra-packages "${P#:}" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=jp.lorrano
EOF
