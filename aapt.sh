#!/bin/sh
# Puts the support libraries' AAR classes on the class path, then makes R and the apk that
# Robolectric reads with Debian's aapt (run by Maven in process-sources).
set -e
cd target
mkdir -p classes gen
res=""
for aar in aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
  [ ! -d "$dir/res" ] || res="$res -S $dir/res"
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -A ../src/main/assets -J gen -F melmetro.apk \
  --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.v7.appcompat:android.support.v7.recyclerview
cp ../stubs/hosts hosts
