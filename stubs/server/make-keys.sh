#!/bin/sh
# A stand-in for the maker's server, for local use and tests: makes the stand-in's own RSA key pair
# (its private half in a PKCS12 key store, password "stand-in") and ships the public half where the
# client loads it. Run once from the project root; the files it writes are committed.
set -e
res=stubs/server/src/main/resources/stubs/server
cli=001_com/src/main/resources/com/meltalor
mkdir -p "$res" "$cli"
rm -f "$res/server-key.p12"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -sigalg SHA256withRSA -validity 36500 \
	-dname "CN=Stand-in of the maker's server" -storetype PKCS12 -keystore "$res/server-key.p12" \
	-storepass stand-in -keypass stand-in
# X.509 SubjectPublicKeyInfo, DER: the form every client reader takes (X509EncodedKeySpec)
keytool -exportcert -rfc -alias server -keystore "$res/server-key.p12" -storepass stand-in \
	| openssl x509 -pubkey -noout | openssl pkey -pubin -outform DER -out "$cli/server.publickey"
cp "$cli/server.publickey" "$cli/autobackup_public.der"
cp "$cli/server.publickey" "$cli/support.publickey"
