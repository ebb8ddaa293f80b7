#!/usr/bin/env bash
# Unpacks the AARs' classes onto the class path, then makes R (com.dalrario.kwik.R and every
# other R package that the code imports), the resources APK and Robolectric's test config
# with Debian's aapt, from src/main/res and the AARs' resources.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/generated-sources/r $t/classes $t/test-classes/com/android/tools $t/aar-res

res=(-S src/main/res)
pkgs=()
for a in $t/aar/*.aar; do
  n=$(basename "$a" .aar)
  d=$t/aar/$n/
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
  fi
  for jar in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$jar" ]; then
      unzip -qo "$jar" -d $t/classes -x 'META-INF/*' 2> /dev/null
      # Kotlin reads them from here: it can't reach nested classes that sit in its own output.
      unzip -qo "$jar" -d $t/aar-classes -x 'META-INF/*' 2> /dev/null
    fi
  done
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    rm -rf $t/aar-res/$n
    cp -r "$d"res $t/aar-res/$n
    # This aapt rejects <id name="x"/> in values files.
    find $t/aar-res/$n -path '*/values*/*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # Nor a format on an android: attribute that a styleable redeclares.
    find $t/aar-res/$n -path '*/values*/*.xml' -exec \
      sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # Nor "@id/x" ahead of the "@+id/x" that defines it in a layout.
    find $t/aar-res/$n -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S $t/aar-res/$n)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
  fi
done

# R packages that the code imports, less those whose R.java the tree holds already.
srcs=$(ls -d src/main/java stubs 2>/dev/null || true)
own=$(grep -rl --include=R.java '^public final class R ' $srcs \
  | xargs -r sed -n 's/^package \([^;]*\);.*/\1/p' | sort -u)
for p in $(grep -rhoE '^import [a-zA-Z0-9_.]+\.R(;|\s*$)' $srcs \
  | sed -E 's/^import (.*)\.R.*/\1/' | sort -u); do
  case "$p" in android|com.dalrario.kwik) continue ;; esac
  echo "$own" | grep -qx "$p" || pkgs+=("$p")
done
# Files that use R of their own package without importing it.
for p in $(grep -rlE --include=*.java --include=*.kt '(^|[^A-Za-z0-9_.])R\.(id|layout|string|drawable|color|dimen|anim|style|styleable|array|attr|raw|xml|integer|bool|plurals|font|mipmap|animator|menu)\.' $srcs \
  | xargs -r grep -LE '^import [a-zA-Z0-9_.]+\.R(;|\s*$)' | xargs -r sed -n 's/^package \([a-zA-Z0-9_.]*\).*/\1/p' | sort -u); do
  case "$p" in android|com.dalrario.kwik) continue ;; esac
  echo "$own" | grep -qx "$p" || pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^com.dalrario.kwik$' | sort -u | paste -sd: -)

rm -rf $t/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I $framework \
  -J $t/generated-sources/r -F $t/resources.apk ${extra:+--extra-packages "$extra"}

root=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.apk
android_custom_package=com.dalrario.kwik
android_merged_assets=$root/src/main/assets
PROPS
