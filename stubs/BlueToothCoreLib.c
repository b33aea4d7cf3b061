/* Stand-in for the Windows Bluetooth LE library of BlueTools. The radio is the text file named by
 * BLE_DEVICES, a device a line: name address uuid:props ..., props of w r i n (write read indicate notify) */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define F(t, n, ...) JNIEXPORT t JNICALL Java_top_dorvovel_bluetooth_BlueTools_##n(JNIEnv *env, jclass cls, ##__VA_ARGS__)

typedef struct { char uuid[40], props[8], *hex; jobject sub; } Chr;
typedef struct { char name[64], addr[32]; int conn, n; Chr c[16]; } Dev;
static Dev dev[64];
static int ndev;

static int ok(jint i) { return i >= 0 && i < ndev; }

/* Connected device i's index-th characteristic with property p. */
static Chr *find(jint i, jint index, char p) {
    if (!ok(i) || !dev[i].conn) return NULL;
    for (int k = 0; k < dev[i].n; k++)
        if (strchr(dev[i].c[k].props, p) && index-- == 0) return &dev[i].c[k];
    return NULL;
}

static jstring str(JNIEnv *env, const char *s) { return s ? (*env)->NewStringUTF(env, s) : NULL; }

static void call(JNIEnv *env, jobject o, const char *s) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), "Call", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, o, m, str(env, s));
}

/* cb (or none) becomes c's subscriber. */
static jstring subscribe(JNIEnv *env, Chr *c, jobject cb) {
    if (!c) return NULL;
    if (c->sub) (*env)->DeleteGlobalRef(env, c->sub);
    c->sub = cb ? (*env)->NewGlobalRef(env, cb) : NULL;
    return str(env, c->uuid);
}

F(jlong, SearchBluetoothLE, jint outTime) {
    for (int d = 0; d < ndev; d++)
        for (int k = 0; k < dev[d].n; k++) subscribe(env, &dev[d].c[k], NULL), free(dev[d].c[k].hex);
    ndev = 0;
    const char *path = getenv("BLE_DEVICES");
    FILE *f = path ? fopen(path, "r") : NULL;
    if (!f) return -1;
    char line[1024], *t;
    int pos;
    while (ndev < 64 && fgets(line, sizeof line, f)) {
        Dev *d = memset(&dev[ndev], 0, sizeof(Dev));
        if (sscanf(line, "%63s %31s%n", d->name, d->addr, &pos) < 2) continue;
        for (t = strtok(line + pos, " \r\n"); t && d->n < 16; t = strtok(NULL, " \r\n"), d->n++)
            sscanf(t, "%39[^:]:%7s", d->c[d->n].uuid, d->c[d->n].props);
        ndev++;
    }
    fclose(f);
    return ndev;
}

F(jint, GetBluetoothNumber) { return ndev; }
F(jstring, GetBluetoothIdentifier, jint i) { return str(env, ok(i) ? dev[i].name : NULL); }
F(jstring, GetBluetoothAddress, jint i) { return str(env, ok(i) ? dev[i].addr : NULL); }
F(jint, ConnectBluetooth, jint i) { return ok(i) ? dev[i].conn = 1, 0 : -1; }

F(jint, CloseBluetooth, jint i) {
    if (!ok(i) || !dev[i].conn) return -1;
    for (int k = 0; k < dev[i].n; k++) subscribe(env, &dev[i].c[k], NULL);
    return dev[i].conn = 0;
}

#define UUID(n, p) F(jstring, GetCharacter##n##UUID, jint i) { Chr *c = find(i, 0, p); return str(env, c ? c->uuid : NULL); }
UUID(Write, 'w') UUID(Read, 'r') UUID(Indicate, 'i') UUID(Notify, 'n')

F(jint, BluetoothWrite, jint i, jint index, jbyteArray bytes, jint length) {
    Chr *c = find(i, index, 'w');
    if (!c || length < 0 || length > (*env)->GetArrayLength(env, bytes)) return -1;
    jbyte *b = (*env)->GetByteArrayElements(env, bytes, NULL);
    c->hex = realloc(c->hex, 2 * length + 1);
    c->hex[0] = 0;
    for (int k = 0; k < length; k++) sprintf(c->hex + 2 * k, "%02x", (unsigned char) b[k]);
    (*env)->ReleaseByteArrayElements(env, bytes, b, JNI_ABORT);
    fprintf(stderr, "%s %s <- %s\n", dev[i].addr, c->uuid, c->hex);
    if (c->sub) call(env, c->sub, c->hex);
    return 0;
}

F(jstring, BluetoothRead, jint i, jint index) {
    Chr *c = find(i, index, 'r');
    return str(env, c ? c->hex ? c->hex : "" : NULL);
}

F(jstring, BluetoothIndicate, jint i, jint index, jobject cb) { return subscribe(env, find(i, index, 'i'), cb); }
F(jstring, BluetoothNotify, jint i, jint index, jobject cb) { return subscribe(env, find(i, index, 'n'), cb); }
F(jstring, IndicateUnsubscribe, jint i, jint index) { return subscribe(env, find(i, index, 'i'), NULL); }
F(void, Test, jobject cb) { call(env, cb, "stand-in reached Java"); }
