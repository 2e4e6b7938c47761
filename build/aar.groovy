// Unpacks every resolved AAR to target/aar, puts its classes.jar on the class path in its own scope,
// rewrites resource syntax Debian's aapt v1 can't read, then runs aapt to make R and the resource APK.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def base = project.basedir
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def resArgs = [], pkgs = []

def rewrite = { File res ->
    res.eachDir { d -> def m = d.name =~ /-v(\d+)/; if (m.find() && (m.group(1) as int) > 29) d.deleteDir() }
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.getText('UTF-8'), o = t
        if (f.parentFile.name.startsWith('values')) {
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
            t = t.replaceAll(/<attr format="[^"]*" (name="android:[^"]+")/, '<attr $1')
            t = t.replaceAll(/<dimen name="([^"]+)">(-?[\d.]+%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
        } else {
            t = t.replaceAll(/"@id\//, '"@+id/')
        }
        if (t != o) f.write(t, 'UTF-8')
    }
}

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}/${a.artifactId}/${a.version}")
    if (!new File(dir, '.done').exists()) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { z ->
            z.entries().each { e ->
                if (e.directory) return
                if (!(e.name in ['classes.jar', 'AndroidManifest.xml', 'R.txt'] || e.name.startsWith('res/') || e.name.startsWith('assets/'))) return
                def out = new File(dir, e.name); out.parentFile.mkdirs()
                out.withOutputStream { it << z.getInputStream(e) }
            }
        }
        def res = new File(dir, 'res')
        if (res.exists()) rewrite(res)
        new File(dir, '.done').text = ''
    }
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) { jar.parentFile.mkdirs(); new java.util.jar.JarOutputStream(new FileOutputStream(jar)).close() }
    def mainScope = a.scope in ['compile', 'provided', 'runtime', 'system']
    a.file = jar
    a.artifactHandler = jarHandler
    def res = new File(dir, 'res')
    if (mainScope && res.exists() && res.list().length > 0) {
        resArgs += ['-S', res.path]
        def m = new File(dir, 'AndroidManifest.xml')
        if (m.exists()) pkgs << (m.text =~ /package="([^"]+)"/)[0][1]
    }
    def assets = new File(dir, 'assets')
    if (mainScope && assets.exists()) resArgs += ['-A', assets.path]
}

new File(target, 'cp.txt').text = project.artifacts*.file.join(File.pathSeparator)

def rDir = new File(target, 'generated-sources/r'); rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', "$base/src/main/AndroidManifest.xml",
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', "$base/src/main/res"] + resArgs
if (new File(base, 'src/main/assets').exists()) cmd += ['-A', "$base/src/main/assets"]
def libArgs = resArgs + (pkgs ? ['--extra-packages', pkgs.unique().join(':')] : [])
new File(target, 'aapt-lib-args.txt').text = libArgs.join(' ')
cmd += (pkgs ? ['--extra-packages', pkgs.unique().join(':')] : []) + ['-J', rDir.path, '-F', "$target/resources.ap_"]
def p = new ProcessBuilder(cmd*.toString()).redirectErrorStream(true).start()
def log = p.inputStream.text
if (p.waitFor() != 0) { println(log); throw new RuntimeException('aapt failed') }
new File(rDir, 'com/telredex/android/Manifest.java').delete() // checked in
project.addCompileSourceRoot(rDir.path)
