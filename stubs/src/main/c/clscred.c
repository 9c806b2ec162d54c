/*
 * Stand-in for the clusterware's credential-store JNI library (the native side of
 * oracle.clscred.impl.CredNative): credential domains, credential sets by type with user/password
 * members, attributes, XML export and import.
 *
 * Store: an XML file, the one named by the system property oracle.wlm.stubs.clscred.file (default
 * ${user.home}/.wlm-clscred.xml) for _credInit, or a <section name="..."> of any such file for
 * _credInitFromXMLFileSection. A context holds the whole store in memory; _flushDom writes it back
 * (to a temporary file renamed over the old one, mode 0600). File form:
 *   <clscred>
 *     <domain name="">                                       root domain (or <section name=S><domain ...>)
 *       <attr name="owner" value="..."/>                       domain attribute
 *       <domain name="jwc">
 *         <credset type="USERPASS">
 *           <member><attr name="username" value="u"/><attr name="userpass" value="p"/></member>
 * Handles: direct buffers over the nodes; a handle is used only once it is found in the context's
 * tree, so a handle to a deleted node is a bad argument. A null domain handle is the root.
 * Return codes: those of oracle.clscred.CredRet (0 SUCC, 1 BAD_ARG, 2 FAIL); a failure sets
 * m_err/m_errExt, and an object-returning call throws CredException with them.
 * Not here: _createTarget and the XML file-section properties calls.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <ctype.h>
#include <errno.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define SUCC 0
#define BAD_ARG 1
#define FAIL 2

typedef struct xattr { char *k, *v; struct xattr *next; } xattr;
typedef struct node { char *tag; xattr *attrs; struct node *kids, *next, *parent; } node;
typedef struct { char *file, *section; node *root; } ctx;
typedef struct { char *s; size_t n, cap; } sb;

/* ---- tree ---- */
static node *mknode(const char *tag)
{
    node *n = calloc(1, sizeof(node));
    n->tag = strdup(tag);
    return n;
}

static void freenode(node *n)
{
    while (n) {
        node *next = n->next;
        xattr *a = n->attrs;
        while (a) { xattr *an = a->next; free(a->k); free(a->v); free(a); a = an; }
        freenode(n->kids);
        free(n->tag);
        free(n);
        n = next;
    }
}

static const char *xget(node *n, const char *k)
{
    for (xattr *a = n->attrs; a; a = a->next)
        if (!strcmp(a->k, k)) return a->v;
    return NULL;
}

static void xset(node *n, const char *k, const char *v)
{
    xattr **p = &n->attrs;
    for (; *p; p = &(*p)->next)
        if (!strcmp((*p)->k, k)) { free((*p)->v); (*p)->v = strdup(v); return; }
    *p = calloc(1, sizeof(xattr));
    (*p)->k = strdup(k);
    (*p)->v = strdup(v);
}

static void append(node *parent, node *kid)
{
    node **p = &parent->kids;
    while (*p) p = &(*p)->next;
    *p = kid;
    kid->parent = parent;
    kid->next = NULL;
}

static void unlink_node(node *n)
{
    node **p = &n->parent->kids;
    while (*p != n) p = &(*p)->next;
    *p = n->next;
    n->next = NULL;
    n->parent = NULL;
}

/* The first child with this tag whose attribute k (if k) equals v. */
static node *kid(node *n, const char *tag, const char *k, const char *v)
{
    for (node *c = n->kids; c; c = c->next)
        if (!strcmp(c->tag, tag) && (!k || (xget(c, k) && !strcmp(xget(c, k), v)))) return c;
    return NULL;
}

static node *nth_kid(node *n, const char *tag, int i)
{
    for (node *c = n->kids; c; c = c->next)
        if (!strcmp(c->tag, tag) && i-- == 0) return c;
    return NULL;
}

/* Store attributes are <attr name= value=> children. */
static const char *prop_get(node *n, const char *k)
{
    node *a = kid(n, "attr", "name", k);
    return a ? xget(a, "value") : NULL;
}

static void prop_set(node *n, const char *k, const char *v)
{
    node *a = kid(n, "attr", "name", k);
    if (!a) { a = mknode("attr"); xset(a, "name", k); append(n, a); }
    xset(a, "value", v);
}

static int in_tree(node *root, node *x)
{
    for (node *c = root; c; c = c->next)
        if (c == x || in_tree(c->kids, x)) return 1;
    return 0;
}

/* Index of domain d in a preorder walk of the domains under root (root is 0); -1 if absent. */
static int dom_index(node *root, node *d, int *i)
{
    if (root == d) return *i;
    (*i)++;
    for (node *c = root->kids; c; c = c->next)
        if (!strcmp(c->tag, "domain")) { int r = dom_index(c, d, i); if (r >= 0) return r; }
    return -1;
}

/* ---- XML text ---- */
static void sbadd(sb *b, const char *s, size_t n)
{
    if (b->n + n + 1 > b->cap) { b->cap = (b->n + n + 1) * 2; b->s = realloc(b->s, b->cap); }
    memcpy(b->s + b->n, s, n);
    b->n += n;
    b->s[b->n] = 0;
}

static void sbs(sb *b, const char *s) { sbadd(b, s, strlen(s)); }

static void sbesc(sb *b, const char *s)
{
    for (; *s; s++) {
        switch (*s) {
        case '&': sbs(b, "&amp;"); break;
        case '<': sbs(b, "&lt;"); break;
        case '>': sbs(b, "&gt;"); break;
        case '"': sbs(b, "&quot;"); break;
        default: sbadd(b, s, 1);
        }
    }
}

static void emit(sb *b, node *n, int depth)
{
    for (int i = 0; i < depth; i++) sbs(b, "  ");
    sbs(b, "<"); sbs(b, n->tag);
    for (xattr *a = n->attrs; a; a = a->next) { sbs(b, " "); sbs(b, a->k); sbs(b, "=\""); sbesc(b, a->v); sbs(b, "\""); }
    if (!n->kids) { sbs(b, "/>\n"); return; }
    sbs(b, ">\n");
    for (node *c = n->kids; c; c = c->next) emit(b, c, depth + 1);
    for (int i = 0; i < depth; i++) sbs(b, "  ");
    sbs(b, "</"); sbs(b, n->tag); sbs(b, ">\n");
}

static char *unesc(const char *s, size_t n)
{
    static const char *ent[][2] = { {"&amp;", "&"}, {"&lt;", "<"}, {"&gt;", ">"}, {"&quot;", "\""}, {"&apos;", "'"} };
    char *out = malloc(n + 1), *o = out;
    for (size_t i = 0; i < n;) {
        size_t k = 0;
        if (s[i] == '&')
            for (k = 0; k < 5 && strncmp(s + i, ent[k][0], strlen(ent[k][0])); k++) ;
        if (s[i] == '&' && k < 5) { *o++ = ent[k][1][0]; i += strlen(ent[k][0]); }
        else *o++ = s[i++];
    }
    *o = 0;
    return out;
}

/* Skips blanks, text, declarations and comments up to the next element tag. */
static void skip_misc(const char **p)
{
    for (;;) {
        while (**p && **p != '<') (*p)++;
        const char *e = NULL;
        if (!strncmp(*p, "<?", 2)) e = strstr(*p, "?>");
        else if (!strncmp(*p, "<!--", 4)) e = strstr(*p, "-->");
        else if (!strncmp(*p, "<!", 2)) e = strchr(*p, '>');
        else return;
        *p = e ? strchr(e, '>') + 1 : *p + strlen(*p);
    }
}

static node *parse_el(const char **p)
{
    const char *s = *p;
    if (*s != '<' || s[1] == '/') return NULL;
    size_t len = strcspn(++s, " \t\r\n/>");
    if (!len) return NULL;
    char *tag = strndup(s, len);
    node *n = mknode(tag);
    free(tag);
    s += len;
    for (;;) {
        while (isspace((unsigned char)*s)) s++;
        if (!strncmp(s, "/>", 2)) { *p = s + 2; return n; }
        if (*s == '>') { s++; break; }
        size_t kl = strcspn(s, " \t\r\n=/>");
        const char *k = s;
        s += kl;
        while (isspace((unsigned char)*s)) s++;
        if (!kl || *s++ != '=') goto bad;
        while (isspace((unsigned char)*s)) s++;
        char q = *s++;
        const char *e = (q == '"' || q == '\'') ? strchr(s, q) : NULL;
        if (!e) goto bad;
        char *key = strndup(k, kl), *val = unesc(s, e - s);
        xset(n, key, val);
        free(key); free(val);
        s = e + 1;
    }
    for (;;) {
        skip_misc(&s);
        if (!strncmp(s, "</", 2)) {
            const char *e = strchr(s, '>');
            if (!e) goto bad;
            *p = e + 1;
            return n;
        }
        node *c = parse_el(&s);
        if (!c) goto bad;
        append(n, c);
    }
bad:
    freenode(n);
    return NULL;
}

static node *parse_file(const char *file)
{
    FILE *f = fopen(file, "r");
    if (!f) return NULL;
    sb b = {0};
    char buf[4096];
    size_t r;
    while ((r = fread(buf, 1, sizeof buf, f)) > 0) sbadd(&b, buf, r);
    fclose(f);
    node *doc = NULL;
    if (b.s) {
        const char *p = b.s;
        skip_misc(&p);
        doc = parse_el(&p);
        free(b.s);
    }
    if (!doc) errno = EINVAL;
    return doc;
}

/* Loads the domain of a file (or of its section); NULL with *why set on failure. */
static node *load_dom(const char *file, const char *section, const char **why)
{
    node *doc = parse_file(file);
    if (!doc) { *why = errno == ENOENT ? "file not found" : "not a well-formed XML file"; return NULL; }
    node *holder = doc, *d = NULL;
    if (strcmp(doc->tag, "clscred")) *why = "not a credential XML file";
    else if (section && !(holder = kid(doc, "section", "name", section))) *why = "no such section in the file";
    else if (!(d = kid(holder, "domain", NULL, NULL))) *why = "no domain in the file";
    if (d) unlink_node(d);
    freenode(doc);
    return d;
}

/* Writes domain d as the whole file, or as its section (keeping the file's other sections). */
static int save_dom(const char *file, const char *section, node *d)
{
    sb b = {0};
    sbs(&b, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<clscred>\n");
    if (section) {
        node *doc = parse_file(file);
        if (doc && !strcmp(doc->tag, "clscred"))
            for (node *c = doc->kids; c; c = c->next)
                if (strcmp(c->tag, "section") || !xget(c, "name") || strcmp(xget(c, "name"), section)) emit(&b, c, 1);
        freenode(doc);
        sbs(&b, "  <section name=\""); sbesc(&b, section); sbs(&b, "\">\n");
        emit(&b, d, 2);
        sbs(&b, "  </section>\n");
    } else {
        emit(&b, d, 1);
    }
    sbs(&b, "</clscred>\n");
    char *tmp;
    if (asprintf(&tmp, "%s.%d.tmp", file, (int)getpid()) < 0) { free(b.s); return -1; }
    int fd = open(tmp, O_WRONLY | O_CREAT | O_TRUNC, 0600), ok = fd >= 0;
    ok = ok && write(fd, b.s, b.n) == (ssize_t)b.n;
    if (fd >= 0 && close(fd)) ok = 0;
    ok = ok && rename(tmp, file) == 0;
    if (!ok) unlink(tmp);
    free(tmp);
    free(b.s);
    return ok ? 0 : -1;
}

/* ---- JNI helpers ---- */
static void set_err(JNIEnv *env, jobject self, const char *msg, const char *ext)
{
    jclass cls = (*env)->GetObjectClass(env, self);
    jstring m = (*env)->NewStringUTF(env, msg), x = (*env)->NewStringUTF(env, ext);
    (*env)->SetObjectField(env, self, (*env)->GetFieldID(env, cls, "m_err", "Ljava/lang/String;"), m);
    (*env)->SetObjectField(env, self, (*env)->GetFieldID(env, cls, "m_errExt", "Ljava/lang/String;"), x);
}

static jint fail(JNIEnv *env, jobject self, int rc, const char *msg, const char *ext)
{
    set_err(env, self, msg, ext);
    return rc;
}

static jobject throw_cred(JNIEnv *env, jobject self, int rc, const char *msg, const char *ext)
{
    set_err(env, self, msg, ext);
    jclass cls = (*env)->FindClass(env, "oracle/clscred/CredException");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(ILjava/lang/String;Ljava/lang/String;)V");
    jobject ex = (*env)->NewObject(env, cls, ctor, rc, (*env)->NewStringUTF(env, msg), (*env)->NewStringUTF(env, ext));
    (*env)->Throw(env, ex);
    return NULL;
}

static char *jstr(JNIEnv *env, jstring s)
{
    if (!s) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static char *sys_prop(JNIEnv *env, const char *name)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID gp = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring v = (*env)->CallStaticObjectMethod(env, sys, gp, (*env)->NewStringUTF(env, name));
    return jstr(env, v);
}

static ctx *get_ctx(JNIEnv *env, jobject bb)
{
    return bb ? (*env)->GetDirectBufferAddress(env, bb) : NULL;
}

/* The node of a handle if it is a live node of this context with this tag (a null domain is the root). */
static node *handle(JNIEnv *env, ctx *c, jobject bb, const char *tag)
{
    if (!c) return NULL;
    node *n = bb ? (*env)->GetDirectBufferAddress(env, bb) : (!strcmp(tag, "domain") ? c->root : NULL);
    return n && in_tree(c->root, n) && !strcmp(n->tag, tag) ? n : NULL;
}

static jobject new_dom(JNIEnv *env, jobject self, ctx *c, node *d)
{
    int i = 0;
    jclass cls = (*env)->FindClass(env, "oracle/clscred/CredDom");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(ILjava/nio/ByteBuffer;Loracle/clscred/Cred;)V");
    return (*env)->NewObject(env, cls, ctor, dom_index(c->root, d, &i), (*env)->NewDirectByteBuffer(env, d, sizeof(node)), self);
}

static jobject new_set(JNIEnv *env, jobject self, ctx *c, node *s, jobject type)
{
    int i = 0;
    jclass cls = (*env)->FindClass(env, "oracle/clscred/CredSet");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(Loracle/clscred/CredType;ILjava/nio/ByteBuffer;Loracle/clscred/Cred;)V");
    return (*env)->NewObject(env, cls, ctor, type, dom_index(c->root, s->parent, &i), (*env)->NewDirectByteBuffer(env, s, sizeof(node)), self);
}

static char *type_name(JNIEnv *env, jobject type)
{
    if (!type) return NULL;
    jmethodID nm = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, type), "name", "()Ljava/lang/String;");
    return jstr(env, (*env)->CallObjectMethod(env, type, nm));
}

/* CredAttribute codes to the names the setters send. */
static const char *attr_name(int code)
{
    static const char *names[] = { [1] = "create_time", [2] = "mod_time", [3] = "owner", [4] = "privgrp",
        [6] = "group_perms", [12] = "expiration_time", [13] = "bootstrap", [15] = "username", [16] = "userpass" };
    return code > 0 && code <= 16 ? names[code] : NULL;
}

#define BADH(what) "invalid " what " handle"

/* ---- context ---- */
static jint init_ctx(JNIEnv *env, jobject self, char *file, char *section, int missing_ok)
{
    const char *why = NULL;
    node *root = load_dom(file, section, &why);
    if (!root && missing_ok && !strcmp(why, "file not found")) { root = mknode("domain"); xset(root, "name", ""); }
    if (!root) {
        char ext[1024];
        snprintf(ext, sizeof ext, "%s%s%s: %s", file, section ? " section " : "", section ? section : "", why);
        free(file); free(section);
        return fail(env, self, FAIL, "Cannot read the credential store", ext);
    }
    ctx *c = calloc(1, sizeof(ctx));
    c->file = file; c->section = section; c->root = root;
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "m_pCtx", "Ljava/nio/ByteBuffer;");
    (*env)->SetObjectField(env, self, f, (*env)->NewDirectByteBuffer(env, c, sizeof(ctx)));
    return SUCC;
}

JNIEXPORT jint JNICALL Java_oracle_clscred_impl_CredNative__1credInit(JNIEnv *env, jobject self, jobject flags)
{
    char *file = sys_prop(env, "oracle.wlm.stubs.clscred.file");
    if (!file) {
        char *home = sys_prop(env, "user.home");
        if (asprintf(&file, "%s/.wlm-clscred.xml", home ? home : ".") < 0) file = NULL;
        free(home);
    }
    return init_ctx(env, self, file, NULL, 1);
}

JNIEXPORT jint JNICALL Java_oracle_clscred_impl_CredNative__1credInitFromXMLFileSection(JNIEnv *env, jobject self,
        jstring file, jstring section, jobject flags)
{
    if (!file || !section) return fail(env, self, BAD_ARG, "Invalid argument", "file and section are required");
    return init_ctx(env, self, jstr(env, file), jstr(env, section), 0);
}

JNIEXPORT jint JNICALL Java_oracle_clscred_impl_CredNative__1term(JNIEnv *env, jobject self, jobject pCtx)
{
    ctx *c = get_ctx(env, pCtx);
    if (!c) return fail(env, self, BAD_ARG, "Invalid argument", "no context");
    freenode(c->root); free(c->file); free(c->section); free(c);
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "m_pCtx", "Ljava/nio/ByteBuffer;");
    (*env)->SetObjectField(env, self, f, NULL);
    return SUCC;
}

/* ---- domains ---- */
JNIEXPORT jobject JNICALL Java_oracle_clscred_impl_CredNative__1getRootDom(JNIEnv *env, jobject self, jobject pCtx)
{
    ctx *c = get_ctx(env, pCtx);
    return c ? new_dom(env, self, c, c->root) : throw_cred(env, self, BAD_ARG, "Invalid argument", "no context");
}

static jobject create_dom(JNIEnv *env, jobject self, jobject pCtx, jobject pDom, jstring name)
{
    ctx *c = get_ctx(env, pCtx);
    node *d = handle(env, c, pDom, "domain");
    if (!d || !name) return throw_cred(env, self, BAD_ARG, "Invalid argument", d ? "no domain name" : BADH("domain"));
    char *nm = jstr(env, name);
    jobject r;
    if (kid(d, "domain", "name", nm)) {
        r = throw_cred(env, self, FAIL, "Domain already exists", nm);
    } else {
        node *n = mknode("domain");
        xset(n, "name", nm);
        append(d, n);
        r = new_dom(env, self, c, n);
    }
    free(nm);
    return r;
}

JNIEXPORT jobject JNICALL Java_oracle_clscred_impl_CredNative__1createDom(JNIEnv *env, jobject self, jobject pCtx,
        jobject pDom, jstring name, jobject flags)
{
    return create_dom(env, self, pCtx, pDom, name);
}

JNIEXPORT jobject JNICALL Java_oracle_clscred_impl_CredNative__1createSubDom(JNIEnv *env, jobject self, jobject pCtx,
        jobject pDom, jstring name, jobject flags)
{
    return create_dom(env, self, pCtx, pDom, name);
}

JNIEXPORT jobject JNICALL Java_oracle_clscred_impl_CredNative__1findDom(JNIEnv *env, jobject self, jobject pCtx,
        jobject pDom, jobject flags, jstring name)
{
    ctx *c = get_ctx(env, pCtx);
    node *d = handle(env, c, pDom, "domain");
    if (!d || !name) return throw_cred(env, self, BAD_ARG, "Invalid argument", d ? "no domain name" : BADH("domain"));
    char *nm = jstr(env, name);
    node *n = kid(d, "domain", "name", nm);
    free(nm);
    return n ? new_dom(env, self, c, n) : NULL;
}

JNIEXPORT jint JNICALL Java_oracle_clscred_impl_CredNative__1flushDom(JNIEnv *env, jobject self, jobject pCtx, jobject pDom)
{
    ctx *c = get_ctx(env, pCtx);
    if (!handle(env, c, pDom, "domain")) return fail(env, self, BAD_ARG, "Invalid argument", BADH("domain"));
    if (save_dom(c->file, c->section, c->root)) return fail(env, self, FAIL, "Cannot write the credential store", c->file);
    return SUCC;
}

JNIEXPORT jint JNICALL Java_oracle_clscred_impl_CredNative__1closeDom(JNIEnv *env, jobject self, jobject pCtx, jobject pDom)
{
    return handle(env, get_ctx(env, pCtx), pDom, "domain") ? SUCC : fail(env, self, BAD_ARG, "Invalid argument", BADH("domain"));
}

JNIEXPORT jint JNICALL Java_oracle_clscred_impl_CredNative__1deleteDom(JNIEnv *env, jobject self, jobject pCtx,
        jobject pDom, jobject flags)
{
    ctx *c = get_ctx(env, pCtx);
    node *d = handle(env, c, pDom, "domain");
    if (!d || d == c->root) return fail(env, self, BAD_ARG, "Invalid argument", d ? "the root domain cannot be deleted" : BADH("domain"));
    unlink_node(d);
    freenode(d);
    return SUCC;
}

/* ---- attributes ---- */
static jobject attr_get(JNIEnv *env, jobject self, jobject pCtx, jobject h, const char *tag, const char *name)
{
    node *n = handle(env, get_ctx(env, pCtx), h, tag);
    if (!n || !name) return throw_cred(env, self, BAD_ARG, "Invalid argument", n ? "unknown attribute" : "invalid handle");
    const char *v = prop_get(n, name);
    return v ? (*env)->NewStringUTF(env, v) : NULL;
}

static jint attr_set(JNIEnv *env, jobject self, jobject pCtx, jobject h, const char *tag, jstring attr, jstring value)
{
    node *n = handle(env, get_ctx(env, pCtx), h, tag);
    if (!n || !attr || !value) return fail(env, self, BAD_ARG, "Invalid argument", n ? "no attribute or value" : "invalid handle");
    char *k = jstr(env, attr), *v = jstr(env, value);
    prop_set(n, k, v);
    free(k); free(v);
    return SUCC;
}

static jobject attr_get_s(JNIEnv *env, jobject self, jobject pCtx, jobject h, const char *tag, jstring attr)
{
    char *k = jstr(env, attr);
    jobject r = attr_get(env, self, pCtx, h, tag, k);
    free(k);
    return r;
}

JNIEXPORT jobject JNICALL Java_oracle_clscred_impl_CredNative__1attrGet__Ljava_nio_ByteBuffer_2Ljava_nio_ByteBuffer_2Loracle_clscred_CredFlags_2I(
        JNIEnv *env, jobject self, jobject pCtx, jobject pDom, jobject flags, jint attr)
{
    return attr_get(env, self, pCtx, pDom, "domain", attr_name(attr));
}

JNIEXPORT jobject JNICALL Java_oracle_clscred_impl_CredNative__1attrGet__Ljava_nio_ByteBuffer_2Ljava_nio_ByteBuffer_2Loracle_clscred_CredFlags_2Ljava_lang_String_2(
        JNIEnv *env, jobject self, jobject pCtx, jobject pDom, jobject flags, jstring attr)
{
    return attr_get_s(env, self, pCtx, pDom, "domain", attr);
}

JNIEXPORT jobject JNICALL Java_oracle_clscred_impl_CredNative__1attrGet__Ljava_nio_ByteBuffer_2Ljava_nio_ByteBuffer_2I(
        JNIEnv *env, jobject self, jobject pCtx, jobject pSet, jint attr)
{
    return attr_get(env, self, pCtx, pSet, "credset", attr_name(attr));
}

JNIEXPORT jobject JNICALL Java_oracle_clscred_impl_CredNative__1attrGet__Ljava_nio_ByteBuffer_2Ljava_nio_ByteBuffer_2Ljava_lang_String_2(
        JNIEnv *env, jobject self, jobject pCtx, jobject pSet, jstring attr)
{
    return attr_get_s(env, self, pCtx, pSet, "credset", attr);
}

JNIEXPORT jint JNICALL Java_oracle_clscred_impl_CredNative__1attrSet__Ljava_nio_ByteBuffer_2Ljava_nio_ByteBuffer_2Loracle_clscred_CredFlags_2Ljava_lang_String_2Ljava_lang_String_2(
        JNIEnv *env, jobject self, jobject pCtx, jobject pDom, jobject flags, jstring attr, jstring value)
{
    return attr_set(env, self, pCtx, pDom, "domain", attr, value);
}

JNIEXPORT jint JNICALL Java_oracle_clscred_impl_CredNative__1attrSet__Ljava_nio_ByteBuffer_2Ljava_nio_ByteBuffer_2Ljava_lang_String_2Ljava_lang_String_2(
        JNIEnv *env, jobject self, jobject pCtx, jobject pSet, jstring attr, jstring value)
{
    return attr_set(env, self, pCtx, pSet, "credset", attr, value);
}

/* ---- credential sets ---- */
static jobject cred_set(JNIEnv *env, jobject self, jobject pCtx, jobject pDom, jobject type, int create)
{
    ctx *c = get_ctx(env, pCtx);
    node *d = handle(env, c, pDom, "domain");
    if (!d || !type) return throw_cred(env, self, BAD_ARG, "Invalid argument", d ? "no credential type" : BADH("domain"));
    char *t = type_name(env, type);
    node *s = kid(d, "credset", "type", t);
    if (create && s) {
        throw_cred(env, self, FAIL, "Credential set already exists", t);
        free(t);
        return NULL;
    }
    if (create) {
        s = mknode("credset");
        xset(s, "type", t);
        append(d, s);
    }
    free(t);
    return s ? new_set(env, self, c, s, type) : NULL;
}

JNIEXPORT jobject JNICALL Java_oracle_clscred_impl_CredNative__1createCredSet(JNIEnv *env, jobject self, jobject pCtx,
        jobject dom, jobject pDom, jobject flags, jobject type)
{
    return cred_set(env, self, pCtx, pDom, type, 1);
}

JNIEXPORT jobject JNICALL Java_oracle_clscred_impl_CredNative__1getCredSet(JNIEnv *env, jobject self, jobject pCtx,
        jobject dom, jobject pDom, jobject flags, jobject type)
{
    return cred_set(env, self, pCtx, pDom, type, 0);
}

JNIEXPORT jint JNICALL Java_oracle_clscred_impl_CredNative__1deleteCredSet(JNIEnv *env, jobject self, jobject pCtx, jobject pSet)
{
    node *s = handle(env, get_ctx(env, pCtx), pSet, "credset");
    if (!s) return fail(env, self, BAD_ARG, "Invalid argument", BADH("credential set"));
    unlink_node(s);
    freenode(s);
    return SUCC;
}

JNIEXPORT jint JNICALL Java_oracle_clscred_impl_CredNative__1delCredSet(JNIEnv *env, jobject self, jobject pCtx,
        jobject pDom, jobject pSet)
{
    ctx *c = get_ctx(env, pCtx);
    node *d = handle(env, c, pDom, "domain"), *s = handle(env, c, pSet, "credset");
    if (!d || !s || s->parent != d) return fail(env, self, BAD_ARG, "Invalid argument", "the set is not in the domain");
    unlink_node(s);
    freenode(s);
    return SUCC;
}

JNIEXPORT jint JNICALL Java_oracle_clscred_impl_CredNative__1addMemberUserPass(JNIEnv *env, jobject self, jobject pCtx,
        jobject pSet, jstring user, jint userLen, jstring pass, jint passLen)
{
    node *s = handle(env, get_ctx(env, pCtx), pSet, "credset");
    if (!s || !user || !pass) return fail(env, self, BAD_ARG, "Invalid argument", s ? "no user or password" : BADH("credential set"));
    char *u = jstr(env, user), *p = jstr(env, pass);
    jint rc = SUCC;
    for (node *m = s->kids; m && rc == SUCC; m = m->next)
        if (!strcmp(m->tag, "member") && prop_get(m, "username") && !strcmp(prop_get(m, "username"), u))
            rc = fail(env, self, FAIL, "User already in the credential set", u);
    if (rc == SUCC) {
        node *m = mknode("member");
        prop_set(m, "username", u);
        prop_set(m, "userpass", p);
        append(s, m);
    }
    free(u); free(p);
    return rc;
}

JNIEXPORT jint JNICALL Java_oracle_clscred_impl_CredNative__1getCount(JNIEnv *env, jobject self, jobject pCtx, jobject pSet)
{
    node *s = handle(env, get_ctx(env, pCtx), pSet, "credset");
    if (!s) { set_err(env, self, "Invalid argument", BADH("credential set")); return -BAD_ARG; }
    int n = 0;
    while (nth_kid(s, "member", n)) n++;
    return n;
}

JNIEXPORT jobject JNICALL Java_oracle_clscred_impl_CredNative__1memberAttrGet(JNIEnv *env, jobject self, jobject pCtx,
        jobject pSet, jint index, jint attr)
{
    node *s = handle(env, get_ctx(env, pCtx), pSet, "credset");
    node *m = s ? nth_kid(s, "member", index) : NULL;
    if (!m || !attr_name(attr)) return throw_cred(env, self, BAD_ARG, "Invalid argument", m ? "unknown attribute" : "no such member");
    const char *v = prop_get(m, attr_name(attr));
    return v ? (*env)->NewStringUTF(env, v) : NULL;
}

JNIEXPORT jint JNICALL Java_oracle_clscred_impl_CredNative__1memberAttrSet(JNIEnv *env, jobject self, jobject pCtx,
        jobject pSet, jint index, jstring attr, jstring value)
{
    node *s = handle(env, get_ctx(env, pCtx), pSet, "credset");
    node *m = s ? nth_kid(s, "member", index) : NULL;
    if (!m || !attr || !value) return fail(env, self, BAD_ARG, "Invalid argument", m ? "no attribute or value" : "no such member");
    char *k = jstr(env, attr), *v = jstr(env, value);
    prop_set(m, k, v);
    free(k); free(v);
    return SUCC;
}

/* ---- XML export and import ---- */
static jint export_file(JNIEnv *env, jobject self, jobject pCtx, jobject pDom, jstring file, jstring section)
{
    node *d = handle(env, get_ctx(env, pCtx), pDom, "domain");
    if (!d || !file) return fail(env, self, BAD_ARG, "Invalid argument", d ? "no file" : BADH("domain"));
    char *f = jstr(env, file), *sec = jstr(env, section);
    jint rc = save_dom(f, sec, d) ? fail(env, self, FAIL, "Cannot write the XML file", f) : SUCC;
    free(f); free(sec);
    return rc;
}

JNIEXPORT jint JNICALL Java_oracle_clscred_impl_CredNative__1exportToXMLFile(JNIEnv *env, jobject self, jobject pCtx,
        jobject pDom, jstring file, jobject flags)
{
    return export_file(env, self, pCtx, pDom, file, NULL);
}

JNIEXPORT jint JNICALL Java_oracle_clscred_impl_CredNative__1exportToXMLFileAsSection(JNIEnv *env, jobject self, jobject pCtx,
        jobject pDom, jstring file, jstring section, jobject flags)
{
    if (!section) return fail(env, self, BAD_ARG, "Invalid argument", "no section");
    return export_file(env, self, pCtx, pDom, file, section);
}

JNIEXPORT jstring JNICALL Java_oracle_clscred_impl_CredNative__1exportToXMLBuf(JNIEnv *env, jobject self, jobject pCtx,
        jobject pDom, jobject flags)
{
    node *d = handle(env, get_ctx(env, pCtx), pDom, "domain");
    if (!d) return throw_cred(env, self, BAD_ARG, "Invalid argument", BADH("domain"));
    sb b = {0};
    emit(&b, d, 0);
    jstring r = (*env)->NewStringUTF(env, b.s);
    free(b.s);
    return r;
}

/* The domain's content (attributes, sub-domains, sets) is replaced by the file's; its name stays. */
static jint import_file(JNIEnv *env, jobject self, jobject pCtx, jobject pDom, jstring file, jstring section)
{
    node *d = handle(env, get_ctx(env, pCtx), pDom, "domain");
    if (!d || !file) return fail(env, self, BAD_ARG, "Invalid argument", d ? "no file" : BADH("domain"));
    char *f = jstr(env, file), *sec = jstr(env, section);
    const char *why = NULL;
    node *in = load_dom(f, sec, &why);
    jint rc = SUCC;
    if (!in) {
        char ext[1024];
        snprintf(ext, sizeof ext, "%s: %s", f, why);
        rc = fail(env, self, FAIL, "Cannot import the XML file", ext);
    } else {
        freenode(d->kids);
        d->kids = NULL;
        for (node *k = in->kids, *next; k; k = next) { next = k->next; append(d, k); }
        in->kids = NULL;
        freenode(in);
    }
    free(f); free(sec);
    return rc;
}

JNIEXPORT jint JNICALL Java_oracle_clscred_impl_CredNative__1importFromXMLFile(JNIEnv *env, jobject self, jobject pCtx,
        jobject pDom, jstring file, jobject flags)
{
    return import_file(env, self, pCtx, pDom, file, NULL);
}

JNIEXPORT jint JNICALL Java_oracle_clscred_impl_CredNative__1importFromXMLFileSection(JNIEnv *env, jobject self, jobject pCtx,
        jobject pDom, jstring file, jstring section, jobject flags)
{
    if (!section) return fail(env, self, BAD_ARG, "Invalid argument", "no section");
    return import_file(env, self, pCtx, pDom, file, section);
}
