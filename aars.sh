#!/bin/sh
# Run by pom.xml at generate-sources: unpacks each AAR dependency in $1, puts its classes in $2,
# and makes with aapt the R classes ($3) and the resource package ($4) of the app and every library.
set -e
aar=$1 classes=$2 gen=$3 apk=$4
res= packages=
for a in "$aar"/*.aar; do
    d=${a%.aar}
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$classes"; fi
    done
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
mkdir -p "$gen"
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res $res --auto-add-overlay \
    --extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk -F "$apk"
