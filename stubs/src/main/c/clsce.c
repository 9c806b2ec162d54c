/*
 * Stand-in for the clusterware's cluster-event JNI library (the native side of
 * oracle.clsce.impl.ClusterEventsNative): publish, subscribe, wait and post between the processes of
 * this machine.
 *
 * Rendezvous: a folder named by the system property oracle.wlm.stubs.clsce.dir (default
 * /tmp/wlm-clsce-<uid>), created on first use. A subscriber binds an AF_UNIX datagram socket in it;
 * a publisher sends each event to every socket there (a socket nobody listens on any more is
 * removed). A folder that can't be made or used is a connection issue (CONNISSUE).
 * Datagram: publish type byte (0 = published, 1 = published locally), then type, properties and data
 * as NUL-terminated strings; properties/data are the Java side's "k='v',k='v'" text.
 * Filter of _subscribe: empty/null takes every event; otherwise ","-separated terms, each either
 * k='v' (the event must have that property) or a bare word (the event type must equal it).
 * _wait_event(timeout ms, < 0 = no limit) sets m_out: 0 timed out, 1 events delivered, 2 woken by
 * _post (self-pipe), 3 subscription ended (its socket is gone; the handler gets publish type 3).
 */
#define _GNU_SOURCE
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <dirent.h>
#include <unistd.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/un.h>

#define RET_SUCCESS 0
#define RET_FAIL 1
#define RET_BADARG 2
#define RET_NOMEM 3
#define RET_CONNISSUE 4
#define RET_ISSUB 5
#define RET_NOTSUB 6

#define PT_PUBLISH 0
#define PT_LOCAL 1
#define PT_DOWN 3

#define MAXMSG 65536

typedef struct {
    int sock;           /* bound subscriber socket, -1 when not connected */
    int subscribed;
    int pipefd[2];      /* self-pipe woken by _post */
    ino_t ino;          /* inode of our socket file, to notice its removal */
    char *filter;
    char dir[256];
    char path[sizeof(((struct sockaddr_un *)0)->sun_path)];
} clsce_ctx;

static int g_seq = 0;

/* Fill m_err/m_errExt (with the errno text, if any, captured before any JNI call) and return ret. */
static int set_err(JNIEnv *env, jobject self, int ret, const char *msg, const char *ext)
{
    int err = errno;
    jclass cls = (*env)->GetObjectClass(env, self);
    jfieldID fe = (*env)->GetFieldID(env, cls, "m_err", "Ljava/lang/String;");
    jfieldID fx = (*env)->GetFieldID(env, cls, "m_errExt", "Ljava/lang/String;");
    char buf[512];
    snprintf(buf, sizeof buf, "%s%s%s", ext, err ? ": " : "", err ? strerror(err) : "");
    (*env)->SetObjectField(env, self, fe, (*env)->NewStringUTF(env, msg));
    (*env)->SetObjectField(env, self, fx, (*env)->NewStringUTF(env, buf));
    return ret;
}

static clsce_ctx *get_ctx(JNIEnv *env, jobject bb)
{
    return bb ? (clsce_ctx *)(*env)->GetDirectBufferAddress(env, bb) : NULL;
}

/* System.getProperty(name), copied into out; 0 if unset. */
static int sys_prop(JNIEnv *env, const char *name, char *out, size_t len)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID gp = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring v = (jstring)(*env)->CallStaticObjectMethod(env, sys, gp, (*env)->NewStringUTF(env, name));
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return 0; }
    if (!v) return 0;
    const char *s = (*env)->GetStringUTFChars(env, v, NULL);
    snprintf(out, len, "%s", s);
    (*env)->ReleaseStringUTFChars(env, v, s);
    return 1;
}

static int ensure_dir(const char *dir)
{
    if (mkdir(dir, 0700) == 0 || errno == EEXIST) {
        struct stat st;
        errno = 0;
        if (stat(dir, &st) == 0 && S_ISDIR(st.st_mode)) return 0;
        if (!errno) errno = ENOTDIR;
    }
    return -1;
}

/* Bind the subscriber socket in the rendezvous folder. */
static int connect_sub(clsce_ctx *c)
{
    struct sockaddr_un a;
    struct stat st;
    if (ensure_dir(c->dir) != 0) return -1;
    if (snprintf(c->path, sizeof c->path, "%s/s.%d.%d", c->dir, (int)getpid(),
                 __sync_add_and_fetch(&g_seq, 1)) >= (int)sizeof c->path) {
        errno = ENAMETOOLONG;
        return -1;
    }
    int s = socket(AF_UNIX, SOCK_DGRAM | SOCK_CLOEXEC, 0);
    if (s < 0) return -1;
    memset(&a, 0, sizeof a);
    a.sun_family = AF_UNIX;
    strcpy(a.sun_path, c->path);
    unlink(c->path);
    if (bind(s, (struct sockaddr *)&a, sizeof a) != 0 || stat(c->path, &st) != 0) {
        int e = errno;
        close(s);
        errno = e;
        return -1;
    }
    c->ino = st.st_ino;
    c->sock = s;
    return 0;
}

static void disconnect_sub(clsce_ctx *c)
{
    struct stat st;
    if (c->sock >= 0) {
        close(c->sock);
        /* remove the file only if it is still ours */
        if (stat(c->path, &st) == 0 && st.st_ino == c->ino) unlink(c->path);
    }
    c->sock = -1;
}

JNIEXPORT jint JNICALL Java_oracle_clsce_impl_ClusterEventsNative__1init(JNIEnv *env, jobject self, jint flags)
{
    (void)flags;
    errno = 0;
    clsce_ctx *c = calloc(1, sizeof *c);
    if (!c) return set_err(env, self, RET_NOMEM, "Out of memory", "clsce context");
    c->sock = -1;
    if (pipe2(c->pipefd, O_CLOEXEC | O_NONBLOCK) != 0) {
        free(c);
        return set_err(env, self, RET_FAIL, "Internal error", "self-pipe");
    }
    if (!sys_prop(env, "oracle.wlm.stubs.clsce.dir", c->dir, sizeof c->dir))
        snprintf(c->dir, sizeof c->dir, "/tmp/wlm-clsce-%d", (int)getuid());
    jobject bb = (*env)->NewDirectByteBuffer(env, c, sizeof *c);
    if (!bb) {
        close(c->pipefd[0]);
        close(c->pipefd[1]);
        free(c);
        return RET_NOMEM;
    }
    jclass cls = (*env)->GetObjectClass(env, self);
    (*env)->SetObjectField(env, self, (*env)->GetFieldID(env, cls, "m_pCtx", "Ljava/nio/ByteBuffer;"), bb);
    return RET_SUCCESS;
}

JNIEXPORT jint JNICALL Java_oracle_clsce_impl_ClusterEventsNative__1term(JNIEnv *env, jobject self, jobject bb)
{
    (void)self;
    clsce_ctx *c = get_ctx(env, bb);
    if (!c) return RET_SUCCESS;
    disconnect_sub(c);
    close(c->pipefd[0]);
    close(c->pipefd[1]);
    free(c->filter);
    free(c);
    return RET_SUCCESS;
}

JNIEXPORT jint JNICALL Java_oracle_clsce_impl_ClusterEventsNative__1subscribe(JNIEnv *env, jobject self, jobject bb,
                                                                           jstring filter, jint flags)
{
    (void)flags;
    errno = 0;
    clsce_ctx *c = get_ctx(env, bb);
    if (!c) return set_err(env, self, RET_BADARG, "Bad argument", "no clsce context");
    if (c->subscribed) return set_err(env, self, RET_ISSUB, "Already subscribed", c->path);
    free(c->filter);
    c->filter = NULL;
    if (filter) {
        const char *f = (*env)->GetStringUTFChars(env, filter, NULL);
        c->filter = strdup(f);
        (*env)->ReleaseStringUTFChars(env, filter, f);
    }
    c->subscribed = 1;
    if (connect_sub(c) != 0)
        return set_err(env, self, RET_CONNISSUE, "Subscribed, not connected", c->dir);
    return RET_SUCCESS;
}

JNIEXPORT jint JNICALL Java_oracle_clsce_impl_ClusterEventsNative__1unsubscribe(JNIEnv *env, jobject self, jobject bb)
{
    errno = 0;
    clsce_ctx *c = get_ctx(env, bb);
    if (!c) return set_err(env, self, RET_BADARG, "Bad argument", "no clsce context");
    if (!c->subscribed) return set_err(env, self, RET_NOTSUB, "Not subscribed", c->dir);
    disconnect_sub(c);
    c->subscribed = 0;
    return RET_SUCCESS;
}

static jint publish(JNIEnv *env, jobject self, jobject bb, jstring type, jstring props, jstring data, char ptype)
{
    jstring parts[3] = { type, props, data };
    size_t n = 1;
    errno = 0;
    clsce_ctx *c = get_ctx(env, bb);
    if (!c || !type) return set_err(env, self, RET_BADARG, "Bad argument", !c ? "no clsce context" : "no event type");
    char *msg = malloc(MAXMSG);
    if (!msg) return set_err(env, self, RET_NOMEM, "Out of memory", "event");
    msg[0] = ptype;
    for (int i = 0; i < 3; i++) {
        const char *s = parts[i] ? (*env)->GetStringUTFChars(env, parts[i], NULL) : "";
        size_t l = strlen(s) + 1;
        if (n + l <= MAXMSG) memcpy(msg + n, s, l);
        n += l;
        if (parts[i]) (*env)->ReleaseStringUTFChars(env, parts[i], s);
    }
    jint ret = RET_SUCCESS;
    DIR *d = NULL;
    int s = -1;
    if (n > MAXMSG) {
        ret = set_err(env, self, RET_BADARG, "Bad argument", "event too large");
    } else if (ensure_dir(c->dir) != 0 || !(d = opendir(c->dir))) {
        ret = set_err(env, self, RET_CONNISSUE, "Cannot reach the event folder", c->dir);
    } else if ((s = socket(AF_UNIX, SOCK_DGRAM | SOCK_CLOEXEC, 0)) < 0) {
        ret = set_err(env, self, RET_FAIL, "Internal error", "socket");
    } else {
        struct dirent *e;
        struct sockaddr_un a;
        while ((e = readdir(d))) {
            if (e->d_name[0] != 's' || e->d_name[1] != '.') continue;
            memset(&a, 0, sizeof a);
            a.sun_family = AF_UNIX;
            if (snprintf(a.sun_path, sizeof a.sun_path, "%s/%s", c->dir, e->d_name) >= (int)sizeof a.sun_path)
                continue;
            if (sendto(s, msg, n, MSG_DONTWAIT, (struct sockaddr *)&a, sizeof a) < 0 && errno == ECONNREFUSED)
                unlink(a.sun_path);  /* left behind by a process that is gone */
        }
    }
    if (s >= 0) close(s);
    if (d) closedir(d);
    free(msg);
    return ret;
}

JNIEXPORT jint JNICALL Java_oracle_clsce_impl_ClusterEventsNative__1publish(JNIEnv *env, jobject self, jobject bb, jstring type,
                                                                         jstring props, jstring data, jint flags)
{
    (void)flags;
    return publish(env, self, bb, type, props, data, PT_PUBLISH);
}

JNIEXPORT jint JNICALL Java_oracle_clsce_impl_ClusterEventsNative__1publish_1local(JNIEnv *env, jobject self, jobject bb,
                                                                                jstring type, jstring props,
                                                                                jstring data, jint flags)
{
    (void)flags;
    return publish(env, self, bb, type, props, data, PT_LOCAL);
}

/* Next "k='v'" pair of s (unescaped: a value ends at "'," or at the final "'"); returns the rest or NULL. */
static char *next_pair(char *s, char **k, char **v)
{
    char *eq = strstr(s, "='");
    if (!eq) return NULL;
    *eq = 0;
    *k = s;
    *v = eq + 2;
    char *end = strstr(*v, "',");
    if (end) {
        *end = 0;
        return end + 2;
    }
    end = strrchr(*v, '\'');
    if (end) *end = 0;
    return *v + strlen(*v);
}

/* Whether every term of the filter holds for the event. */
static int matches(const char *filter, const char *type, const char *props)
{
    if (!filter || !*filter) return 1;
    char *f = strdup(filter), *save = NULL;
    int ok = f != NULL;
    for (char *t = strtok_r(f, ",", &save); t && ok; t = strtok_r(NULL, ",", &save)) {
        while (*t == ' ') t++;
        char *eq = strstr(t, "='");
        if (!eq) {
            ok = strcmp(t, type) == 0;
            continue;
        }
        /* look for the exact pair text among the property pairs */
        const char *want = t;
        size_t wl = strlen(want);
        const char *p = props;
        int found = 0;
        while (p && *p) {
            if (strncmp(p, want, wl) == 0 && (p[wl] == 0 || p[wl] == ',')) { found = 1; break; }
            p = strstr(p, "',");
            if (p) p += 2;
        }
        ok = found;
    }
    free(f);
    return ok;
}

static int deliver_in_frame(JNIEnv *env, jobject self, const char *type, char *props, char *data, int ptype);

/* Build an oracle.clsce.Event and hand it to handleEventInternal; 0 unless a Java exception is pending. */
static int deliver(JNIEnv *env, jobject self, const char *type, char *props, char *data, int ptype)
{
    if ((*env)->PushLocalFrame(env, 16) != 0) return -1;
    int r = deliver_in_frame(env, self, type, props, data, ptype);
    (*env)->PopLocalFrame(env, NULL);
    return r;
}

static int deliver_in_frame(JNIEnv *env, jobject self, const char *type, char *props, char *data, int ptype)
{
    jclass ec = (*env)->FindClass(env, "oracle/clsce/Event");
    if (!ec) return -1;
    jmethodID ctor = (*env)->GetMethodID(env, ec, "<init>", "(Ljava/lang/String;)V");
    jmethodID setp = (*env)->GetMethodID(env, ec, "setProperty", "(Ljava/lang/String;Ljava/lang/String;)V");
    jmethodID setd = (*env)->GetMethodID(env, ec, "setData", "(Ljava/lang/String;Ljava/lang/String;)V");
    jobject ev = (*env)->NewObject(env, ec, ctor, (*env)->NewStringUTF(env, type));
    if (!ev) return -1;
    char *k, *v;
    for (int i = 0; i < 2; i++) {
        char *s = i ? data : props;
        while (s && *s && (s = next_pair(s, &k, &v))) {
            jstring jk = (*env)->NewStringUTF(env, k), jv = (*env)->NewStringUTF(env, v);
            (*env)->CallVoidMethod(env, ev, i ? setd : setp, jk, jv);
            if ((*env)->ExceptionCheck(env)) return -1;
            (*env)->DeleteLocalRef(env, jk);
            (*env)->DeleteLocalRef(env, jv);
        }
    }
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID h = (*env)->GetMethodID(env, cls, "handleEventInternal", "(Loracle/clsce/Event;I)V");
    (*env)->CallVoidMethod(env, self, h, ev, (jint)ptype);
    return (*env)->ExceptionCheck(env) ? -1 : 0;
}

static void set_out(JNIEnv *env, jobject self, int out)
{
    jclass cls = (*env)->GetObjectClass(env, self);
    (*env)->SetIntField(env, self, (*env)->GetFieldID(env, cls, "m_out", "I"), out);
}

JNIEXPORT jint JNICALL Java_oracle_clsce_impl_ClusterEventsNative__1wait_1event(JNIEnv *env, jobject self, jobject bb,
                                                                             jint timeout)
{
    static __thread char msg[MAXMSG + 1];
    errno = 0;
    clsce_ctx *c = get_ctx(env, bb);
    if (!c) return set_err(env, self, RET_BADARG, "Bad argument", "no clsce context");
    if (!c->subscribed) return set_err(env, self, RET_NOTSUB, "Not subscribed", c->dir);
    if (c->sock < 0 && connect_sub(c) != 0)
        return set_err(env, self, RET_CONNISSUE, "Subscribed, not connected", c->dir);
    set_out(env, self, 0);

    struct pollfd p[2] = { { c->sock, POLLIN, 0 }, { c->pipefd[0], POLLIN, 0 } };
    int r;
    do r = poll(p, 2, timeout < 0 ? -1 : timeout); while (r < 0 && errno == EINTR);
    if (r < 0) return set_err(env, self, RET_FAIL, "Internal error", "poll");

    int out = 0;
    struct stat st;
    if (stat(c->path, &st) != 0 || st.st_ino != c->ino) {
        /* our socket was removed from the folder: nobody can reach us any more */
        disconnect_sub(c);
        c->subscribed = 0;
        set_out(env, self, 3);
        deliver(env, self, "CLSCE_CONNECTION_DOWN", NULL, NULL, PT_DOWN);
        return RET_SUCCESS;
    }
    ssize_t n;
    while ((n = recv(c->sock, msg, MAXMSG, MSG_DONTWAIT)) > 0) {
        msg[n] = 0;
        char *type = msg + 1;
        char *props = type + strlen(type) + 1;
        char *data = props + strlen(props) + 1;
        if (props >= msg + n || data >= msg + n || !matches(c->filter, type, props)) continue;
        out = 1;
        if (deliver(env, self, type, props, data, msg[0]) != 0) break;  /* exception goes to the caller */
    }
    char b[64];
    if (p[1].revents & POLLIN) {
        while (read(c->pipefd[0], b, sizeof b) > 0) {}
        out = 2;
    }
    set_out(env, self, out);
    return RET_SUCCESS;
}

JNIEXPORT jint JNICALL Java_oracle_clsce_impl_ClusterEventsNative__1post(JNIEnv *env, jobject self, jobject bb)
{
    errno = 0;
    clsce_ctx *c = get_ctx(env, bb);
    if (!c) return set_err(env, self, RET_BADARG, "Bad argument", "no clsce context");
    if (write(c->pipefd[1], "p", 1) < 0 && errno != EAGAIN)
        return set_err(env, self, RET_FAIL, "Internal error", "post");
    return RET_SUCCESS;
}
