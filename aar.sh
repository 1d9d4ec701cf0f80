#!/bin/sh
# Run by the build (exec-maven-plugin) in place of Android's Gradle plugin: unpacks each AAR's
# classes onto the class path and compiles src/main/res, with every AAR's res/, into the R classes
# of the app and of each library, and into target/app.apk, the resources that Robolectric loads.
set -e
cd target
rm -rf aar-res r
mkdir -p aar-res r classes test-classes
res=
packages=
for aar in aar/*.aar; do
    name=$(basename "$aar" .aar)
    case $name in androidx.test.*) out=test-classes ;; *) out=classes ;; esac
    unzip -qo "$aar" -d "aar-res/$name"
    unzip -qo "aar-res/$name/classes.jar" -d $out
    if [ -d "aar-res/$name/res" ]; then res="$res -S aar-res/$name/res"; fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar-res/$name/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res $res -I /usr/share/android-framework-res/framework-res.apk -J r -F app.apk
javac -nowarn -d classes $(find r -name R.java)
