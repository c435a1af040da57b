#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes beside the app's
# (androidx.test's beside the tests') and links their resources with src/main/res into
# target/resources.ap_, the file Robolectric reads. Debian's aapt (v1) links against Debian's
# framework-res.apk. It writes the libraries' R classes, not the app's: R.java is committed and
# src/main/res/values/public.xml gives each app resource that id.
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p classes test-classes generated-sources/r
resources=() packages=()
for aar in $(find aar -name '*.aar' | sort); do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  case $aar in aar/androidx/test/*) out=test-classes ;; *) out=classes ;; esac
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'; fi
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
  if [ -d "$dir/res" ]; then
    # Three forms that aapt v1 rejects in the published resources.
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
      -e 's/"@id\//"@+id\//g' {} +
    resources+=(-S "$dir/res")
  fi
done
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res "${resources[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F resources.ap_ -J generated-sources/r \
  --custom-package com.google.android.material --extra-packages "$(IFS=:; echo "${packages[*]}")"
