#!/bin/bash
# Starts the designer: Equinox with the Eclipse 4.31 platform bundles and the designer's own bundles.
# Needs `mvn -B package -DskipTests` first (target/classes and target/launch/deps). Run from anywhere;
# extra arguments go to the workbench (e.g. -clean). Without a display, run it under `xvfb-run -a`. It opens with the
# login to the server: the stand-in repository server in this process (see below); DESIGNER_USER=author
# DESIGNER_PASSWORD=... launch/run.sh logs in at once.
#
# Bundles, assembled under target/launch/plugins:
#  - the platform bundles from target/launch/deps, by group (see BUNDLE_GROUPS), GEF and draw2d (started, so that
#    GEF's plug-in runs), and a few plain jars the platform needs as bundles, given a manifest here (see wrap below);
#  - alrano.ae.classes: all of target/classes with every other jar of the build on its Bundle-ClassPath;
#  - a fragment for each platform bundle whose packages the parts add classes to (org.eclipse.swt.custom, ...);
#  - the plug-ins alrano.ae.product, alrano.ae.core, ... from NNN_part/src/main/resources/plugins/<id>; a plug-in
#    whose activator class is not built yet goes without it (or is left out when it has no plugin.xml), and said so.
set -e
ROOT=$(cd "$(dirname "$0")/.." && pwd)
T=$ROOT/target
DEPS=$T/launch/deps
OUT=$T/launch
PLUGINS=$OUT/plugins
CLASSES=${CLASSES:-$T/classes}

[ -d "$CLASSES" ] && [ -d "$DEPS" ] || { echo "run.sh: build first: mvn -B package -DskipTests" >&2; exit 1; }
ldconfig -p 2>/dev/null | grep -q libgtk-3 || echo "run.sh: GTK 3 seems missing (apt-get install libgtk-3-0)" >&2

BUNDLE_GROUPS="org.eclipse.platform org.eclipse.emf org.apache.felix org.osgi jakarta.inject jakarta.annotation com.ibm.icu org.bouncycastle org.tukaani net.java.dev.jna"
# jars that duplicate packages of the JDK: not put on the class path
SKIP_JARS="xml-apis.xml-apis- xml-apis.xml-apis-ext- stax.stax-api- org.apache.geronimo.specs.geronimo-stax-api_"

rm -rf "$PLUGINS" "$OUT/configuration"
mkdir -p "$PLUGINS" "$OUT/configuration"

# header NAME < MANIFEST.MF: the value of one header, continuation lines joined
header() { tr -d '\r' | awk -v h="$1:" 'BEGIN{v=""} /^ / && on {v = v substr($0,2); next} {on=0} index($0,h)==1 {on=1; v=substr($0,length(h)+1)} END{sub(/^ +/,"",v); print v}'; }
mf() { unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null; }
# the packages holding classes in a jar or folder
packages() {
  if [ -d "$1" ]; then (cd "$1" && find . -name '*.class' | sed 's|^\./||; s|/[^/]*$||' | sort -u | tr / .)
  else unzip -Z1 "$1" 2>/dev/null | grep '\.class$' | grep -v '^META-INF/' | sed 's|/[^/]*$||' | sort -u | tr / .; fi
}

BUNDLES=()      # osgi.bundles entries
HOSTS=()        # symbolic names of the bundles that others may require

# 1. platform bundles
for jar in "$DEPS"/*.jar; do
  base=$(basename "$jar")
  group=""
  for g in $BUNDLE_GROUPS; do case "$base" in "$g".*) group=$g;; esac; done
  case "$base" in org.eclipse.gef-[0-9]*|org.eclipse.draw2d-[0-9]*) group=gef;; esac
  [ -n "$group" ] || continue
  case "$base" in org.eclipse.platform.org.eclipse.osgi-[0-9]*) continue;; esac
  bsn=$(mf "$jar" | header Bundle-SymbolicName | cut -d';' -f1 | tr -d ' ')
  [ -n "$bsn" ] || continue
  cp "$jar" "$PLUGINS/"
  case "$bsn" in
    org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event) BUNDLES+=("reference:file:$PLUGINS/$base@2:start");;
    org.eclipse.core.runtime|org.eclipse.gef|org.eclipse.draw2d) BUNDLES+=("reference:file:$PLUGINS/$base@start");;
    *) BUNDLES+=("reference:file:$PLUGINS/$base");;
  esac
  [ -n "$(mf "$jar" | header Fragment-Host)" ] || HOSTS+=("$bsn")
done

# 2. plain jars the platform requires as bundles: wrap NAME VERSION JAR-PATTERN...
wrap() {
  local name=$1 version=$2; shift 2
  local dir="$PLUGINS/${name}_$version" cp="" exports="" jar
  mkdir -p "$dir/META-INF"
  for pattern in "$@"; do
    for jar in "$DEPS"/$pattern; do
      [ -f "$jar" ] || continue
      cp "$jar" "$dir/"
      cp="$cp${cp:+,}$(basename "$jar")"
      for p in $(packages "$jar"); do exports="$exports${exports:+,}$p;version=\"$version\""; done
      WRAPPED="$WRAPPED $(basename "$jar")"
    done
  done
  [ -n "$cp" ] || { echo "run.sh: nothing to wrap as $name" >&2; rm -rf "$dir"; return; }
  { echo "Manifest-Version: 1.0"; echo "Bundle-ManifestVersion: 2"; echo "Bundle-SymbolicName: $name"
    echo "Bundle-Version: $version"; echo "Bundle-ClassPath: $cp"; echo "Export-Package: $exports"
    echo "DynamicImport-Package: *"; } | fold_mf > "$dir/META-INF/MANIFEST.MF"
  BUNDLES+=("reference:file:$dir")
}
# manifest lines are at most 72 bytes: longer ones go on continuation lines
fold_mf() { awk '{ line=$0; if (length(line) <= 70) { print line; next } print substr(line,1,70); line=substr(line,71); while (length(line) > 69) { print " " substr(line,1,69); line=substr(line,70) } if (length(line)) print " " line }'; }
WRAPPED=""
wrap org.w3c.css.sac 1.3.0 'xml-apis.xml-apis-ext-*.jar'
wrap org.apache.batik.css 1.17.0 'org.apache.xmlgraphics.batik-*.jar' 'org.apache.xmlgraphics.xmlgraphics-commons-*.jar'
wrap org.apache.commons.jxpath 1.3.0 'commons-jxpath.commons-jxpath-*.jar'
wrap org.apache.lucene.core 9.10.0 'org.apache.lucene.lucene-core-*.jar'
wrap org.apache.lucene.analysis-common 9.10.0 'org.apache.lucene.lucene-analysis-common-*.jar'
wrap org.apache.lucene.analysis-smartcn 9.10.0 'org.apache.lucene.lucene-analysis-smartcn-*.jar'

# 3. fragments: own classes in packages of a platform bundle join that bundle
declare -A PKG_HOST
for jar in "$PLUGINS"/*.jar; do
  host=$(mf "$jar" | header Fragment-Host | cut -d';' -f1 | tr -d ' ')
  [ -n "$host" ] || host=$(mf "$jar" | header Bundle-SymbolicName | cut -d';' -f1 | tr -d ' ')
  for p in $(packages "$jar" | grep '^org\.eclipse\.'); do PKG_HOST[$p]=$host; done
done
LIB=$PLUGINS/alrano.ae.classes
mkdir -p "$LIB/META-INF" "$LIB/lib"
cp -r "$CLASSES" "$LIB/classes"
declare -A FRAGMENT_OF
for p in $(packages "$LIB/classes" | grep '^org\.eclipse\.'); do
  host=${PKG_HOST[$p]}
  [ -n "$host" ] || continue
  frag=$PLUGINS/alrano.ae.fragment.$host
  mkdir -p "$frag/$(echo "$p" | tr . /)"
  mv "$LIB/classes/$(echo "$p" | tr . /)"/*.class "$frag/$(echo "$p" | tr . /)/"
  FRAGMENT_OF[$host]=$frag
done
for host in "${!FRAGMENT_OF[@]}"; do
  frag=${FRAGMENT_OF[$host]}
  mkdir -p "$frag/META-INF"
  { echo "Manifest-Version: 1.0"; echo "Bundle-ManifestVersion: 2"; echo "Bundle-SymbolicName: alrano.ae.fragment.$host"
    echo "Bundle-Version: 1.0.0"; echo "Fragment-Host: $host"
    echo "Require-Bundle: org.eclipse.equinox.common;resolution:=optional"; echo "DynamicImport-Package: *"; } > "$frag/META-INF/MANIFEST.MF"
  BUNDLES+=("reference:file:$frag")
done

# 4. the bundle of all classes, with the other jars of the build
libcp="classes"
exports=$(packages "$LIB/classes")
for jar in "$DEPS"/*.jar; do
  base=$(basename "$jar")
  [ -f "$PLUGINS/$base" ] && continue
  case " $WRAPPED " in *" $base "*) continue;; esac
  case "$base" in org.eclipse.platform.org.eclipse.osgi-[0-9]*) continue;; esac
  skip=""; for s in $SKIP_JARS; do case "$base" in "$s"*) skip=1;; esac; done
  [ -z "$skip" ] || continue
  cp "$jar" "$LIB/lib/"
  libcp="$libcp,lib/$base"
  exports="$exports
$(packages "$jar")"
done
exports=$(echo "$exports" | grep -v '^$' | grep -vE '^(java|javax|jakarta|org\.w3c|org\.xml|org\.ietf|org\.omg|org\.osgi)\.' | sort -u | paste -sd, -)
requires=$(printf '%s;resolution:=optional\n' $(printf '%s\n' "${HOSTS[@]}" | sort -u) | paste -sd, -)
{ echo "Manifest-Version: 1.0"; echo "Bundle-ManifestVersion: 2"; echo "Bundle-Name: Process designer classes"
  echo "Bundle-SymbolicName: alrano.ae.classes"; echo "Bundle-Version: 1.0.0"; echo "Bundle-ClassPath: $libcp"
  echo "Export-Package: $exports"; echo "Require-Bundle: $requires"; echo "DynamicImport-Package: *"; } | fold_mf > "$LIB/META-INF/MANIFEST.MF"
BUNDLES+=("reference:file:$LIB")

# 5. the plug-ins
for dir in "$ROOT"/???_*/src/main/resources/plugins/*/; do
  id=$(basename "$dir")
  activator=$(header Bundle-Activator < "$dir/META-INF/MANIFEST.MF" | tr -d ' ')
  if [ -n "$activator" ] && [ ! -f "$LIB/classes/$(echo "$activator" | tr . /).class" ]; then
    if [ ! -f "$dir/plugin.xml" ]; then
      echo "run.sh: plug-in $id left out: its activator $activator is not built yet" >&2
      continue
    fi
    echo "run.sh: plug-in $id started without its activator $activator, which is not built yet" >&2
    cp -r "$dir" "$PLUGINS/$id"
    sed -i '/^Bundle-Activator:/d' "$PLUGINS/$id/META-INF/MANIFEST.MF"
  else
    cp -r "$dir" "$PLUGINS/$id"
  fi
  BUNDLES+=("reference:file:$PLUGINS/$id")
done

# external resources (AEPlugin.getExternalResource: report stylesheets): alrano/Resources under the install area,
# which is the folder of the framework jar
rm -rf "$DEPS/alrano" && mkdir -p "$DEPS/alrano" && cp -r "$CLASSES/alrano/Resources" "$DEPS/alrano/"

# 6. configuration and start
{
  echo "osgi.bundles=$(IFS=,; echo "${BUNDLES[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
  echo "eclipse.product=alrano.ae.product.product"
  echo "eclipse.application=alrano.ae.product.application"
  echo "osgi.instance.area=$OUT/workspace"
  echo "osgi.user.area=$OUT/user"
} > "$OUT/configuration/config.ini"

# The server is the stand-in repository server under stubs/ (package standin.server), in this process: its naming
# context, sign-in (users in stubs/server/users.properties) and remote-object delegate are named here, and its
# repository is kept under target/launch/server. DESIGNER_USER and DESIGNER_PASSWORD, when both are set, log in
# at start.
SERVER=(-Djava.naming.factory.initial=standin.server.StandinContextFactory -Djava.naming.provider.url=standin://localhost
  "-Djava.security.auth.login.config=$ROOT/stubs/server/jaas.config" "-Dstandin.server.users=$ROOT/stubs/server/users.properties"
  -Djavax.rmi.CORBA.PortableRemoteObjectClass=standin.server.StandinRemoteObjects "-Dstandin.server.data=$OUT/server")
# The Process Center page that lists the process apps is a web page of the server, which the stand-in doesn't serve:
# a new workspace opens the library of the stand-in's process app (the default branch it seeds), as the designer
# reopens the last library it showed for the same user (author, of stubs/server/users.properties).
PREFS=$OUT/workspace/.metadata/.plugins/org.eclipse.core.runtime/.settings/alrano.ae.core.prefs
if [ ! -f "$PREFS" ]; then
  mkdir -p "$(dirname "$PREFS")"
  printf 'eclipse.preferences.version=1\ntwpref.workspace.last_user=author\ntwpref.workspace.last_versioning_context=branchTip\\:%s\n' \
    6b0a8c1e-0f3a-4d5e-9c1b-000000000001 > "$PREFS"
  # Its window opens in the library perspective (the platform's default perspective for a new window): the start
  # shows the Process Center while the library loads and then goes back to the perspective the window started in,
  # as when the workbench restores a window the user left in the library.
  printf 'eclipse.preferences.version=1\ndefaultPerspectiveId=alrano.perspective.library\n' > "$(dirname "$PREFS")/org.eclipse.ui.prefs"
fi
# WebKitGTK (SWT's Browser: Live Reports, coach preview, report playback) draws nothing into a tall page under Xvfb
# in its compositing mode
export WEBKIT_DISABLE_COMPOSITING_MODE=${WEBKIT_DISABLE_COMPOSITING_MODE:-1}
LOGIN=()
[ -n "$DESIGNER_USER" ] && [ -n "$DESIGNER_PASSWORD" ] && LOGIN=("-Dalrano.ae.autologin.userName=$DESIGNER_USER" "-Dalrano.ae.autologin.password=$DESIGNER_PASSWORD")

# The native launcher hands the workbench its splash window, in which the product's splash handler asks for the
# server login before the workbench opens; handle 0 has SWT make that window itself.
exec java ${JAVA_OPTS:--Xmx2g} "-Dlog4j.configuration=file:$ROOT/launch/log4j.properties" "${SERVER[@]}" "${LOGIN[@]}" -Dorg.eclipse.equinox.launcher.splash.handle=0 -jar "$(ls "$DEPS"/org.eclipse.platform.org.eclipse.osgi-[0-9]*.jar)" \
  -configuration "$OUT/configuration" -data "$OUT/workspace" -consoleLog -clean "$@"
