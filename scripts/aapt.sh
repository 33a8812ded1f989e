#!/bin/bash
# Chamado pelo pom na fase generate-sources: abre os AARs copiados em target/aar, põe as classes
# deles em target/classes e compila manifesto, res/ e assets/ com o aapt do Debian, gerando o R
# do app e de cada biblioteca e o target/resources.ap_ que o Robolectric lê.
set -e
cd "$(dirname "$0")/.."
rm -rf target/aar-x
mkdir -p target/aar-x target/classes target/generated-sources/r
recursos=()
pacotes=()
for aar in target/aar/*.aar; do
    pasta=target/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$pasta"
    # O classes.jar do support-v4 é vazio: o unzip sai com 11
    unzip -qo "$pasta/classes.jar" -d target/classes || [ $? = 11 ]
    for jar in "$pasta"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
    [ -d "$pasta/res" ] && recursos+=(-S "$pasta/res")
    pacotes+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$pasta/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay -0 webp \
    -M src/main/AndroidManifest.xml -S src/main/res "${recursos[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${pacotes[*]}")" \
    -F target/resources.ap_
